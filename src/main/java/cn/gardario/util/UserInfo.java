/*
 * Holds a user's gender bits and attribute flags, where bit 0 of attributes marks the user as
 * verified.
 */
package cn.gardario.util;

public class UserInfo {
	private static final int MALE_BIT   = 0x01;
	private static final int FEMALE_BIT = 0x02;
	
	int attributes = 0;
	int genderBits = 0;
	
	public UserInfo() {
		
	}
	
	public UserInfo(int gender, int flags) {
		this.attributes = flags;
		this.genderBits = gender;
	}
	
	public void setGenderBits(int bits) {
		this.genderBits = bits;
	}
	
	public boolean isVerified() {
		return (attributes & 1) != 0;
	}
	
	public Gender getGender() {
		// The male bit is tested first, so a gender value of 0x03 reads as MAN.
		if (0 != (genderBits & MALE_BIT)) {
			return Gender.MAN;
		} else if (0 != (genderBits & FEMALE_BIT)) {
			return Gender.FEMALE;
		} else {
			return Gender.UNKOWN;
		}
	}
}
