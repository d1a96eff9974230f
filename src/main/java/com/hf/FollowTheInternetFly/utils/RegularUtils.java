package com.hf.FollowTheInternetFly.utils;

import android.text.Editable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegularUtils {
	//判断是否为数字
	public static  boolean isNumber(String number){
		// The sign is optional and digits are required before any point. "-12.5" matches; ".5" and
		// "1." do not. A null argument throws.
		String all = "^[-+]?\\d+(\\.\\d+)?$";
		if(number.matches(all)){
			return true;
		}else{
			return false;
		}
	}

	
	//判断是否在-180 to 180之间
	public static boolean  isLonRang(String lon){
		Double a = Double.parseDouble(lon);
		// Both bounds are exclusive, so 180 and -180 are rejected. A non-numeric string throws
		// NumberFormatException.
		if(a<180&&a>-180){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 判断小数点后的位数是否不超过point位
	 * @param number 要检查的字符串
	 * @param point 允许的最大小数位数
	 * @return
	 */
	public static boolean litillePointLess(String number,int point){
		boolean result = true;
		int position = number.indexOf(".");
		if(position!=-1){
			// Counts every character after the first '.'. Example: "12.3456789" has 7, so the
			// result is false for point 6.
			int a = number.length()-1;
			int b = a - position;
			if(b>point){
				result = false;
			}
		}
		return result;
	}
	
	public static boolean litillePointLessSix(String number){
		return litillePointLess(number,6);
	}
	
	
	//判断是否在-90 to 90之间
	public static boolean  isLaRang(String la){
		Double a = Double.parseDouble(la);
		// Both bounds are exclusive, so 90 and -90 are rejected.
		if(a<90&&a>-90){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 检测字符窜是否有特殊字符 返回true说明包含特殊字符，否则不包含
	 * @param str
	 * @return
	 */
	public static boolean hasSpecialCharacter(String str){
		// Allows only CJK unified ideographs, ASCII letters and digits. Because of "+", an empty
		// string counts as containing special characters.
		String s = "^([\u4e00-\u9fa5a-zA-Z0-9]+)$";
		return !str.matches(s);
	}
	/**
	 * Deletes the last special character of the text being edited, wherever it stands.
	 */
	public static void deleteLastSpecialCharacter(Editable s){
		for (int i = s.length() - 1; i >= 0; i--) {
			if (hasSpecialCharacter(String.valueOf(s.charAt(i)))) {
				s.delete(i, i + 1);
				return;
			}
		}
	}
	/**
	 * 去除特殊字符、中文标点及数字
	 * @param str
	 * @return
	 */
	public static String getUserName(String str) {
		// The class covers ASCII and full-width punctuation as well as digits 0-9. The result is
		// trimmed after removal.
		String regEx="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？0-9]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);   
		System.out.println(m);
		return  m.replaceAll("").trim();
	}
	/**
	 * 从字符串中提取出数字
	 * @param str
	 * @return
	 */
	public static String getNumberFromString(String str){
		//[^0-9]去除非数字的内容
		String regEx="[^0-9]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		// Returns only the digits, or "" when there are none.
		return m.replaceAll("").trim();
	}
}
