/*
 * Holds one airspace record: an int Id, a Name, int codes Belong, Type and Shape, and two
 * references, C (a CirCle) and P (an Area). Each has a plain getter and setter, and nothing checks
 * or converts the values, so each getter returns what was last set.
 */
package com.hf.FollowTheInternetFly.domain;

public class AirSpace {
	private int Id;
	private String Name;
	private int Belong;
	private int Type;
	private int Shape;
	private CirCle C;
	private Area P;
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public int getBelong() {
		return Belong;
	}
	public void setBelong(int belong) {
		Belong = belong;
	}
	public int getType() {
		return Type;
	}
	public void setType(int type) {
		Type = type;
	}
	public int getShape() {
		return Shape;
	}
	public void setShape(int shape) {
		Shape = shape;
	}
	public CirCle getC() {
		return C;
	}
	public void setC(CirCle c) {
		C = c;
	}
	public Area getP() {
		return P;
	}
	public void setP(Area p) {
		P = p;
	}
	
}
