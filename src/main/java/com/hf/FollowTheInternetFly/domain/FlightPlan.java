/*
 * Holds one flight plan: Id, TaskType, planned and actual start and end times as long values, and
 * start, end and alternate points. It also holds a list of MidPoint waypoints, Captain and Copilot
 * names, PeoNum and PreGas counts, build and update times, and a State code. It implements
 * Serializable, and MidPoint and Point do too, so the waypoint list can be serialized along with
 * the plan. The type field, with its ITEM and SECTION constants, and the stringTime text are set
 * only through their setters, never by the full constructor.
 */
package com.hf.FollowTheInternetFly.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FlightPlan implements Serializable {
    /**
     * Fixed value. Changing it makes previously serialized plans fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 6674770291970146636L;
    /**
     * Starts at -1, which matches neither ITEM (0) nor SECTION (1), until setType assigns a value.
     */
    private int type = -1;
	public static final int ITEM = 0;
    public static final int SECTION = 1;
    String Id ="";
	String TaskType="";
	long StartTsp = 0;
	long EndTsp = 0;
	String StartPoint = "";
	String EndPoint = "";
	String PlaneId = "";
	/**
	 * A plan built with the no-arg constructor starts with an empty list. The full constructor
	 * replaces it with the caller's list reference, even if that is null.
	 */
	List<MidPoint> MidPoints = new ArrayList<MidPoint>();
	String Captain = "";
	String Copilot = "";
	int PeoNum ;
	int PreGas ;
	String ExtLoad = "";
	String Desc = "";
	long BuildTsp ;
	long UpdateTsp ;
	int State = 0;
	String alternatepoint = "";
	String AltPoint = "";
	/**
	 * Both actual times start at -1. The full constructor does not set them, so they stay -1 until
	 * setRealStartTsp or setRealEndTsp is called.
	 */
	long RealStartTsp = -1;
	long RealEndTsp = -1;
	
	private String stringTime = "";
	public FlightPlan() {}
	/**
	 * Sets the seventeen plan fields it is given; alternatepoint, AltPoint, type, stringTime and
	 * the actual times keep their defaults. Any String argument passed as null replaces the
	 * empty-string default.
	 */
	public FlightPlan(String id, String taskType, long startTsp, long endTsp, String startPoint, String endPoint,
			String planeId, List<MidPoint> midPoints, String captain, String copilot, int peoNum, int preGas,
			String extLoad, String desc, long buildTsp, long updateTsp,int state) {
		super();
		Id = id;
		TaskType = taskType;
		StartTsp = startTsp;
		EndTsp = endTsp;
		StartPoint = startPoint;
		EndPoint = endPoint;
		PlaneId = planeId;
		MidPoints = midPoints;
		Captain = captain;
		Copilot = copilot;
		PeoNum = peoNum;
		PreGas = preGas;
		ExtLoad = extLoad;
		Desc = desc;
		BuildTsp = buildTsp;
		UpdateTsp = updateTsp;
		State=state;
	}
	
	public String getAlternatepoint() {
		return alternatepoint;
	}
	public void setAlternatepoint(String alternatepoint) {
		this.alternatepoint = alternatepoint;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getTaskType() {
		return TaskType;
	}
	public void setTaskType(String taskType) {
		TaskType = taskType;
	}
	/**
	 * The int overloads of setStartTsp, setEndTsp, setBuildTsp and setUpdateTsp widen the value to
	 * long and store it just as the long versions do. An int argument picks the int overload, so
	 * setStartTsp(1000) and setStartTsp(1000L) both leave StartTsp at 1000.
	 */
	public void setStartTsp(int startTsp) {
		StartTsp = startTsp;
	}
	public long getStartTsp() {
		return StartTsp;
	}
	public void setStartTsp(long startTsp) {
		StartTsp = startTsp;
	}
	public long getEndTsp() {
		return EndTsp;
	}
	public void setEndTsp(long endTsp) {
		EndTsp = endTsp;
	}
	
	public void setBuildTsp(long buildTsp) {
		BuildTsp = buildTsp;
	}
	public void setUpdateTsp(long updateTsp) {
		UpdateTsp = updateTsp;
	}
	public void setEndTsp(int endTsp) {
		EndTsp = endTsp;
	}
	public String getStartPoint() {
		return StartPoint;
	}
	public void setStartPoint(String startPoint) {
		StartPoint = startPoint;
	}
	public String getEndPoint() {
		return EndPoint;
	}
	public void setEndPoint(String endPoint) {
		EndPoint = endPoint;
	}
	public String getPlaneId() {
		return PlaneId;
	}
	public void setPlaneId(String planeId) {
		PlaneId = planeId;
	}
	public List<MidPoint> getMidPoints() {
		return MidPoints;
	}
	public void setMidPoints(List<MidPoint> midPoints) {
		MidPoints = midPoints;
	}
	public String getCaptain() {
		return Captain;
	}
	public void setCaptain(String captain) {
		Captain = captain;
	}
	public String getCopilot() {
		return Copilot;
	}
	public void setCopilot(String copilot) {
		Copilot = copilot;
	}
	public int getPeoNum() {
		return PeoNum;
	}
	public void setPeoNum(int peoNum) {
		PeoNum = peoNum;
	}
	public int getPreGas() {
		return PreGas;
	}
	public void setPreGas(int preGas) {
		PreGas = preGas;
	}
	public String getExtLoad() {
		return ExtLoad;
	}
	public void setExtLoad(String extLoad) {
		ExtLoad = extLoad;
	}
	public String getDesc() {
		return Desc;
	}
	public void setDesc(String desc) {
		Desc = desc;
	}
	public void setBuildTsp(int buildTsp) {
		BuildTsp = buildTsp;
	}
	public void setUpdateTsp(int updateTsp) {
		UpdateTsp = updateTsp;
	}
	public int getState() {
		return State;
	}
	public void setState(int state) {
		State = state;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getStringTime() {
		return stringTime;
	}
	public void setStringTime(String stringTime) {
		this.stringTime = stringTime;
	}
	
	public String getAltPoint() {
		return AltPoint;
	}
	public void setAltPoint(String altPoint) {
		AltPoint = altPoint;
	}
	public long getBuildTsp() {
		return BuildTsp;
	}

	public long getUpdateTsp() {
		return UpdateTsp;
	}

	public long getRealStartTsp() {
		return RealStartTsp;
	}
	public void setRealStartTsp(long realStartTsp) {
		RealStartTsp = realStartTsp;
	}
	public long getRealEndTsp() {
		return RealEndTsp;
	}
	public void setRealEndTsp(long realEndTsp) {
		RealEndTsp = realEndTsp;
	}
	/**
	 * Prints every field, including type and stringTime, and prints MidPoints through each
	 * MidPoint's inherited Object toString.
	 */
	@Override
	public String toString() {
		return "FlightPlan [type=" + type + ", stringTime=" + stringTime + ", Id=" + Id + ", TaskType=" + TaskType
				+ ", StartTsp=" + StartTsp + ", EndTsp=" + EndTsp + ", StartPoint=" + StartPoint + ", EndPoint="
				+ EndPoint + ", PlaneId=" + PlaneId + ", MidPoints=" + MidPoints + ", Captain=" + Captain
				+ ", Copilot=" + Copilot + ", PeoNum=" + PeoNum + ", PreGas=" + PreGas + ", ExtLoad=" + ExtLoad
				+ ", Desc=" + Desc + ", BuildTsp=" + BuildTsp + ", UpdateTsp=" + UpdateTsp + ", State=" + State
				+ ", alternatepoint=" + alternatepoint + ", AltPoint=" + AltPoint + ", RealStartTsp=" + RealStartTsp
				+ ", RealEndTsp=" + RealEndTsp + "]";
	}
	


    

}
