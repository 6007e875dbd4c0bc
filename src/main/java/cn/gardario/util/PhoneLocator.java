/*
 * Looks up the carrier and home region of 11-digit numbers that start with 1. load reads a binary
 * data stream into static lists of province names, city names, packed number segments and their
 * region codes. The lookup methods read these lists, so regions are found only after load has run,
 * while the carrier comes from regex prefix patterns and needs no data. The two public methods
 * differ only in the order of the parts and in using full or short carrier labels.
 */
package cn.gardario.util;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.gardario.voizard.provider.ContactAvatarLoader;

public class PhoneLocator {
    /**
     * Each pattern is a three-digit prefix followed by eight digits, so it spans a full 11-digit
     * number.
     */
    private static final String MOBILE_PATTERN = "(134|135|136|137|138|139|147|150|151|152|157|158|159|182|183|187|188)([0-9]{8})";
    private static final String UNICOM_PATTERN = "(130|131|132|155|156|185|186)([0-9]{8})";
    private static final String TELECOM_PATTERN = "(133|153|180|189)([0-9]{8})";

	public static void load(InputStream in) {
		// Parsing happens only while provinceNames is empty, so once a province record has loaded,
		// later calls do nothing and leave their stream open.
		if (provinceNames.size() <= 0 && in != null) {
			try {
				// loaded is raised before parsing; parseData lowers it when the stream yields no
				// data or a segment or record type is malformed, which makes searchRegion return
				// an empty region.
				loaded = true;
				parseData(in);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
    
    private static final int RECORD_PROVINCE = 1;
    private static final int RECORD_CITY = 2;
    private static final int RECORD_SEGMENT = 3;

    /**
     * Province and city names are indexed by the order their records appear; getRegionName looks
     * them up by the indexes packed into each region code.
     */
    private static ArrayList<String> provinceNames = new ArrayList<String>();
    private static ArrayList<String> cityNames = new ArrayList<String>();
    
    private static ArrayList<byte[]> segmentData = new ArrayList<byte[]>();
    private static ArrayList<Integer> segmentRegionCodes = new ArrayList<Integer>();
    private static  boolean loaded = true;
    
    /**
	 * 解析手机归属地数据文件
	 */
	private static void parseData(InputStream in) {
		if (in != null) {
			byte[] data = null;
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				data = out.toByteArray();
				in.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (data == null) {
				loaded = false;
				return;
			}
			
			int index = 0;
			while (index < data.length) {
				byte flag = data[index++];
				// The top two bits of each flag byte give the record type, and masking with 0x03
				// drops the sign extension of the signed byte: e.g. flag 0xC2 (-62) >> 6 is -1,
				// and & 0x03 gives 3, a segment record. Type 0 ends parsing with loaded false.
				int recordType = (flag >> 6) & 0x03;

				if (RECORD_PROVINCE == recordType) {
					// Name records keep their byte length, 0 to 63, in the low six bits; a zero
					// length still adds an empty name so that later indexes stay aligned.
					int len = flag & 0x3f;
					if (len != 0) {
						byte[] name = new byte[len];
						// Parsing stops, without lowering loaded, unless at least one byte follows
						// the name.
						if ((index + len) >= data.length)
							break;
						for (int i = 0; i < len; i++) {
							name[i] = data[index + i];
						}
						String provinceName = "";
						try {
							provinceName = new String(name, "GBK");
						} catch (UnsupportedEncodingException e) {
						}
						provinceNames.add(provinceName);
					} else {
						provinceNames.add("");
					}
					index = index + len;
					continue;
				}
				
				if (RECORD_CITY == recordType) {
					int len = flag & 0x3f;
					if (len != 0) {
						byte[] name = new byte[len];
						if ((index + len) >= data.length)
							break;
						for (int i = 0; i < len; i++) {
							name[i] = data[index + i];
						}
						String cityName = "";
						try {
							cityName = new String(name, "GBK");
						} catch (UnsupportedEncodingException e) {
						}
						cityNames.add(cityName);
					} else {
						cityNames.add("");
					}
					index = index + len;
					continue;
				}
				
				if (RECORD_SEGMENT == recordType) {
					if ((index + 3) >= data.length) {
						loaded = false;
						break;
					}
					// 长度: 标志字节低6位 + 后续3个字节
					int len = flag & 0x3f;
					// The 30-bit length is built big-endian, e.g. flag 0xC0 followed by 00 01 04
					// gives 0x000104 = 260 bytes.
					len <<= 8;
					len |= data[index++] & 0xff;
					len <<= 8;
					len |= data[index++] & 0xff;
					len <<= 8;
					len |= data[index++] & 0xff;
					if ((index + len) >= data.length) {
						loaded = false;
						break;
					}
					byte[] mobileData = new byte[len];
					System.arraycopy(data, index, mobileData, 0, len);
					index += len;
					if (index + 2 > data.length) {
						loaded = false;
						break;
					}
					// A two-byte big-endian code follows each segment. It is kept in
					// segmentRegionCodes at the same index as its segment.
					byte[] code = new byte[2];
					code[0] = data[index++ + 0];
					code[1] = data[index++];
					int cityInfoCode = (code[0] & 0xff);
					cityInfoCode <<= 8;
					cityInfoCode |= (code[1] & 0xff);
					segmentData.add(mobileData);
					segmentRegionCodes.add(cityInfoCode);
				} else {
					loaded = false;
					break;
				}
			}
			
		}
	}
    
    public static String getCarrierAndRegion(String number) {
        String carrierAndRegion = "";
        // Only an 11-character result of ContactAvatarLoader.extractPhoneNumber that starts with 1
        // is looked up; anything else returns an empty string.
        String num = ContactAvatarLoader.extractPhoneNumber(number);
        if (num != null && !num.equals("") && num.length() == 11 && num.startsWith("1")) {
        	carrierAndRegion = getCarrierName(num) + " " + getRegion(num);
        	// trim removes the joining space when one part is empty, e.g. an unknown carrier turns
        	// " Prov City" into "Prov City".
        	carrierAndRegion = carrierAndRegion.trim();
        }
        return carrierAndRegion;
    }
    
    public static String getRegionAndCarrier(String number) {
        String carrierAndRegion = "";
        String num = ContactAvatarLoader.extractPhoneNumber(number);
        if (num != null && !num.equals("") && num.length() == 11 && num.startsWith("1")) {
        	carrierAndRegion = getRegion(num) + " " + getCarrierShortName(num);
        	carrierAndRegion = carrierAndRegion.trim();
        }
        return carrierAndRegion;
    }

    private enum Carrier {
        CHINA_MOBILE, CHINA_UNICOM, CHINA_TELECOM, UNKNOWN
    }

    private static String getCarrierName(String number) {
        String carrier = "";
        Carrier c = detectCarrier(number);
        
        switch (c) {
            case CHINA_MOBILE:
                carrier = "中国移动";
                break;
            case CHINA_TELECOM:
            	carrier = "中国电信";
                break;
            case CHINA_UNICOM:
                carrier = "中国联通";
                break;
        }
        
        return carrier;
    }
    
    private static String getCarrierShortName(String number) {
    	String carrier = "";
        Carrier c = detectCarrier(number);
        
        switch (c) {
            case CHINA_MOBILE:
                carrier = "移动";
                break;
            case CHINA_TELECOM:
            	carrier = "电信";
                break;
            case CHINA_UNICOM:
                carrier = "联通";
                break;
        }
        
        return carrier;
    }

    private static Carrier detectCarrier(String number) {
        Carrier carrier = Carrier.UNKNOWN;

        Pattern pattern = Pattern.compile(MOBILE_PATTERN);
        Matcher matcher = pattern.matcher(number);
        // The patterns are tried in the order MOBILE_PATTERN, UNICOM_PATTERN, TELECOM_PATTERN, and
        // the first hit wins; on an 11-digit number an 11-character pattern can only match the
        // whole string, so find acts as a full match.
        if (matcher.find()) {
            carrier = Carrier.CHINA_MOBILE;
        } else if (Pattern.compile(UNICOM_PATTERN).matcher(number).find()) {
        	carrier = Carrier.CHINA_UNICOM;
        } else if (Pattern.compile(TELECOM_PATTERN).matcher(number).find()) {
        	carrier = Carrier.CHINA_TELECOM;
        }

        return carrier;
    }
    
    private static String getRegion(String number) {
        String num7 = number.length() > 6 ? number.substring(0, 7) : number;
        return searchRegion(num7);
    }

    private static String searchRegion(String phoneAreaCode) {
        String region = "";
        if (phoneAreaCode.length() != 7 || (phoneAreaCode.charAt(0) != '1') || !loaded) {
            return region;
        }

        // The leading 1 is dropped and the next six digits are read as a decimal number below
        // 2^20, so it fits in five 4-bit nibbles: e.g. "1391234" gives 391234 = 0x5F842, with
        // nibbles 5, F, 8, 4, 2. Non-digit text leaves phoneCode 0.
        phoneAreaCode = phoneAreaCode.substring(1, 7);
        int phoneCode = 0;
        try {
        	phoneCode = Integer.parseInt(phoneAreaCode);
        } catch (NumberFormatException e) {}
        byte phoneCode1 = (byte) ((phoneCode >> 16) & 0x0f);
        byte phoneCode2 = (byte) ((phoneCode >> 12) & 0x0f);
        byte phoneCode3 = (byte) ((phoneCode >> 8) & 0x0f);
        byte phoneCode4 = (byte) ((phoneCode >> 4) & 0x0f);
        byte phoneCode5 = (byte) (phoneCode & 0x0f);
        for (int i = 0; i < segmentData.size(); i++) {
            byte[] data =  segmentData.get(i);
            // Each segment is a packed run of 5-nibble entries, so j counts nibbles in steps of 5
            // and index = j / 2 is the byte that holds nibble j; the bound keeps the last entry's
            // five nibbles inside the array.
            for (int j = 0; (j+5) <= (data.length * 2); j += 5) {
                int index = j / 2;
                // Entry starts at a high nibble
                if (j % 2 == 0) {
                    if ((((data[index] >> 4) & 0x0f) == phoneCode1) && (((data[index] >> 0) & 0x0f) == phoneCode2) && (((data[index + 1] >> 4) & 0x0f) == phoneCode3) &&
                        (((data[index + 1] >> 0) & 0x0f) == phoneCode4) && (((data[index + 2] >> 4) & 0x0f) == phoneCode5)) {
                        // The first matching entry wins, with segments scanned in load order.
                        return getRegionName(segmentRegionCodes.get(i));
                    }
                } else {
                    // An entry at an odd j starts at the low nibble of data[index] and runs into
                    // data[index + 2].
                    if ((((data[index] >> 0) & 0x0f) == phoneCode1) && (((data[index + 1] >> 4) & 0x0f) == phoneCode2) && (((data[index + 1] >> 0) & 0x0f) == phoneCode3) &&
                        (((data[index + 2] >> 4) & 0x0f) == phoneCode4) && (((data[index + 2] >> 0) & 0x0f) == phoneCode5)) {
                        return getRegionName(segmentRegionCodes.get(i));
                    }
                }
            }
        }

        return region;
    }

    private static String getRegionName(int regionCode) {
        // A region code holds the province index in its top six bits and the city index in its low
        // ten bits, e.g. 0x0805 gives province 2 and city 5.
        int provinceIndex = (regionCode & 0xffff) >> 10 & 0x3f;
        int cityIndex = regionCode & 0x03ff;
        String s = "";
        s += provinceNames.get(provinceIndex);
        s += " ";
        s += cityNames.get(cityIndex);
        return s;
    }
}
