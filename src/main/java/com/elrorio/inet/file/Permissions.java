/*
 * Seven independent boolean permission flags, all false until set, carried by each AclEntry.
 * AclEntry keeps the reference it is given, so changing these flags after the entry is built
 * changes that entry too.
 */
package com.elrorio.inet.file;

public class Permissions {
	private boolean flagA;
	private boolean flagB;
	private boolean flagC;
	private boolean flagD;
	private boolean flagE;
	private boolean flagF;
	private boolean flagG;

	public void setFlagA(boolean flag) {
		this.flagA = flag;
	}
	public boolean isFlagA() {
		return flagA;
	}

	public void setFlagB(boolean flag) {
		this.flagB = flag;
	}
	public boolean isFlagB() {
		return flagB;
	}

	public void setFlagC(boolean flag) {
		this.flagC = flag;
	}
	public boolean isFlagC() {
		return flagC;
	}

	public void setFlagD(boolean flag) {
		this.flagD = flag;
	}
	public boolean isFlagD() {
		return flagD;
	}

	public void setFlagE(boolean flag) {
		this.flagE = flag;
	}
	public boolean isFlagE() {
		return flagE;
	}

	public void setFlagF(boolean flag) {
		this.flagF = flag;
	}
	public boolean isFlagF() {
		return flagF;
	}

	public void setFlagG(boolean flag) {
		this.flagG = flag;
	}
	public boolean isFlagG() {
		return flagG;
	}
}
