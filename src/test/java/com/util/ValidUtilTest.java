/*
 * Checks ValidUtil's field rules by outcome only. ok expects the empty string and bad expects any
 * message, so no check depends on the message text. TextUtil's empty and blank helpers are covered
 * too.
 */
package com.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The input rules of the screens: "" means valid, anything else is the message they show.
 */
public class ValidUtilTest {

	private static void ok(String msg) {
		assertEquals("", msg);
	}

	private static void bad(String msg) {
		assertNotEquals("", msg);
	}

	@Test
	public void phonePasswordAndCode() {
		ok(ValidUtil.validPhone("13812345678"));
		bad(ValidUtil.validPhone(""));
		// A phone number needs 11 digits starting with 1: one digit short, a leading 2 or a letter
		// each fail.
		bad(ValidUtil.validPhone("1381234567"));
		bad(ValidUtil.validPhone("23812345678"));
		bad(ValidUtil.validPhone("1381234567a"));

		ok(ValidUtil.validPassword("abc123"));
		// Passwords may be 6 to 20 characters: 20 passes, 5 and 21 fail, and so does a space.
		ok(ValidUtil.validPassword("A1234567890123456789"));
		bad(ValidUtil.validPassword("abc12"));
		bad(ValidUtil.validPassword("A12345678901234567890"));
		bad(ValidUtil.validPassword("abc 123"));

		ok(ValidUtil.validCheckCode("123456"));
		bad(ValidUtil.validCheckCode(""));
		bad(ValidUtil.validCheckCode("12a456"));

		ok(ValidUtil.validPhoneOrTel("13812345678"));
		// A landline passes with or without the dash after the area code.
		ok(ValidUtil.validPhoneOrTel("010-12345678"));
		ok(ValidUtil.validPhoneOrTel("07311234567"));
		bad(ValidUtil.validPhoneOrTel("12345"));
	}

	@Test
	public void namesAddressAndPostcode() {
		ok(ValidUtil.validChineseName("张三"));
		// The middle dot lets a transliterated name pass, while a single character fails.
		ok(ValidUtil.validChineseName("买买提·艾力"));
		bad(ValidUtil.validChineseName("张"));
		bad(ValidUtil.validChineseName("Zhang San"));
		ok(ValidUtil.validEnglishName("ZHANG/SAN"));
		ok(ValidUtil.validEnglishName("John Smith"));
		bad(ValidUtil.validEnglishName("张三"));
		bad(ValidUtil.validEnglishName("J1"));
		ok(ValidUtil.validName("张三"));
		ok(ValidUtil.validName("John Smith"));
		bad(ValidUtil.validName("张3"));

		ok(ValidUtil.validAddress("北京市朝阳区建国路1号"));
		bad(ValidUtil.validAddress(" 北京 "));
		ok(ValidUtil.validPostcode("100020"));
		bad(ValidUtil.validPostcode("10002"));
		bad(ValidUtil.validPostcode("10002a"));
	}

	@Test
	public void emptyTextCountsAsNull() {
		assertTrue(TextUtil.stringIsNotNull("a", "b"));
		// An empty string and null fail alike, and one such argument makes the whole check false.
		assertFalse(TextUtil.stringIsNotNull("a", ""));
		assertFalse(TextUtil.stringIsNotNull("a", null));
		assertTrue(TextUtil.stringIsNull(""));
		// Spaces, tabs and line breaks are dropped wherever they occur, and null gives the empty
		// string.
		assertEquals("13812345678", TextUtil.replaceBlank(" 138 1234\t5678\r\n"));
		assertEquals("", TextUtil.replaceBlank(null));
	}
}
