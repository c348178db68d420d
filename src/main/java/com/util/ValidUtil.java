package com.util;

/*
 * 提供输入校验 服务类型 ：ValidUtil
 * 每个方法在合法时返回 ""，否则返回提示给用户的文字。
 */
public class ValidUtil {

	/**
	 * 11位手机号, 以1开头.
	 */
	public static String validPhone(String phone) {
		if (TextUtil.stringIsNull(phone)) {
			return "请输入手机号";
		}
		if (!phone.matches("1\\d{10}")) {
			return "请输入正确的11位手机号";
		}
		return "";
	}

	/**
	 * 6-20位数字或英文字母.
	 */
	public static String validPassword(String password) {
		if (TextUtil.stringIsNull(password)) {
			return "请输入密码";
		}
		if (!password.matches("[0-9A-Za-z]{6,20}")) {
			return "密码为6-20位数字或英文字母";
		}
		return "";
	}

	/**
	 * 短信验证码: 4-6位数字.
	 */
	public static String validCheckCode(String code) {
		if (TextUtil.stringIsNull(code)) {
			return "请输入验证码";
		}
		if (!code.matches("\\d{4,6}")) {
			return "验证码格式不正确";
		}
		return "";
	}

	/**
	 * 2-20个汉字, 可含少数民族姓名中的间隔号"·".
	 */
	public static String validChineseName(String name) {
		if (name == null || !name.matches("[\\u4e00-\\u9fa5][\\u4e00-\\u9fa5·]{0,18}[\\u4e00-\\u9fa5]")) {
			return "请输入正确的中文姓名";
		}
		return "";
	}

	/**
	 * 英文姓名: 字母开头, 其后为字母、空格或"/", 共2-40位.
	 */
	public static String validEnglishName(String name) {
		if (name == null || !name.matches("[A-Za-z][A-Za-z /]{1,39}")) {
			return "请输入正确的英文姓名";
		}
		return "";
	}

	/**
	 * 收件人姓名: 中文姓名或英文姓名.
	 */
	public static String validName(String name) {
		if ("".equals(validChineseName(name)) || "".equals(validEnglishName(name))) {
			return "";
		}
		return "请输入正确的收件人姓名";
	}

	/**
	 * 地址: 5-100个字符.
	 */
	public static String validAddress(String address) {
		String s = address == null ? "" : address.trim();
		if (s.length() < 5 || s.length() > 100) {
			return "请输入5-100个字的详细地址";
		}
		return "";
	}

	/**
	 * 邮编: 6位数字.
	 */
	public static String validPostcode(String postcode) {
		if (postcode == null || !postcode.matches("\\d{6}")) {
			return "请输入正确的6位邮编";
		}
		return "";
	}

	/**
	 * 手机号, 或固定电话: 3-4位区号(可带"-")加7-8位号码.
	 */
	public static String validPhoneOrTel(String phone) {
		if ("".equals(validPhone(phone))
				|| (phone != null && phone.matches("0\\d{2,3}-?\\d{7,8}"))) {
			return "";
		}
		return "请输入正确的手机号或固定电话";
	}
}
