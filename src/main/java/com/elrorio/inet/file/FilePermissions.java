/*
 * Models a Unix-style file mode as a file type plus owner, group and other permission triads. It
 * is built from parts, from an integer split into three-bit fields, or from a ten-character string
 * whose first character gives the type. toInt and toString put those forms back together. The
 * string constructor also flips the shared AclEntry.flag when Checks.enabled is set.
 */
package com.elrorio.inet.file;

import com.elrorio.files.Checks;

public class FilePermissions {

	/**
	 * Keeps the low three bits, the width of one triad.
	 */
	private static final int MASK = 7;
	private final FileType type;
	private final PermissionBits owner;
	private final PermissionBits group;
	private final PermissionBits other;

	public FilePermissions(FileType type, PermissionBits owner, PermissionBits group, PermissionBits other) {
		Checks.checkNotNull(type);
		Checks.checkNotNull(owner);
		Checks.checkNotNull(group);
		Checks.checkNotNull(other);

		this.type = type;
		this.owner = owner;
		this.group = group;
		this.other = other;
	}

	public FilePermissions(int permissions) {
		this.type = FileType.fromMode(permissions);
		// For mode 0755, owner is (0755 >>> 6) & 7 = 7, group is (0755 >>> 3) & 7 = 5 and other is
		// 0755 & 7 = 5; FileType.fromMode receives the whole value.
		this.owner = new PermissionBits((permissions >>> 6) & MASK);
		this.group = new PermissionBits((permissions >>> 3) & MASK);
		this.other = new PermissionBits(permissions & MASK);
	}

	public FilePermissions(String permissions) {
		boolean saved = AclEntry.flag;
		Checks.checkNotNull(permissions, strings[1]);
		// For a ten-character value such as "drwxr-x---", the slices below give owner "rwx", group
		// "r-x" and other "---", and FileType.fromString reads the whole string.
		Checks.checkLength(permissions.length(), 10, strings[0]);
		this.type = FileType.fromString(permissions);
		this.owner = new PermissionBits(permissions.substring(1, 4));
		this.group = new PermissionBits(permissions.substring(4, 7));
		this.other = new PermissionBits(permissions.substring(7));
		// Sets the flag to the opposite of its value on entry, which changes branches in LocalFile
		// and the random-access classes.
		if ( Checks.enabled )
			AclEntry.flag = !saved;
	}

	public FileType getType() {
		return type;
	}

	public PermissionBits getOwner() {
		return owner;
	}

	public PermissionBits getGroup() {
		return group;
	}

	public PermissionBits getOther() {
		return other;
	}

	/**
	 * Returns the integer permissions representation: the type bits combined with the
	 * owner, group and other triads.
	 * @return integer permissions representation
	 */
	public int toInt() {
		// Each triad is shifted back into place and ORed with the type's mode bits; owner 7, group
		// 5 and other 5 contribute 0755.
		return type.getMode() | (owner.getValue() << 6) | (group.getValue() << 3) | other.getValue();
	}

	public String toString() {
		return type.getSymbol() + owner.toString() + group.toString() + other.toString();
	}

	/**
	 * Rebuilds a stored message by XORing each character with a key that cycles through five
	 * values by position, then interns the result.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 42;
					break;
				case 1:
					key = 56;
					break;
				case 2:
					key = 119;
					break;
				case 3:
					key = 103;
					break;
				default:
					key = 101;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Messages for the string constructor's checks: index 1 for the null check, index 0 for the
	 * length check.
	 */
	private static final String[] strings = new String[]{decode(""), decode("")};

}
