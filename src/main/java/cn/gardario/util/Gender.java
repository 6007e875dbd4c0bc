/*
 * Three gender values; UserInfo.getGender falls back to UNKOWN when no gender bit is set.
 */
package cn.gardario.util;

public enum Gender {
	MAN,
	FEMALE,
	UNKOWN;
}
