/*
 * Two field types, looked up by exact constant name or listed as a fresh array copy.
 */
package cn.gardario.asrfix;

public enum FieldType {
	defaultType, farFeildType;

	public static FieldType fromName(final String name) {
		return FieldType.valueOf(FieldType.class, name);
	}

	public static FieldType[] getAll() {
		return FieldType.values().clone();
	}
}
