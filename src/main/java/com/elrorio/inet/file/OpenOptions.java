/*
 * Eleven independent open flags with plain getters and setters, all false by default and protected
 * so package code and subclasses can read them directly. RandomAccessInputStream sets C and I,
 * RandomAccessOutputStream sets J with either B or D, and RandomAccessHandleImpl only checks the
 * object for null.
 */
package com.elrorio.inet.file;

public class OpenOptions {
	protected boolean flagA;
	protected boolean flagB;
	protected boolean flagC;
	/**
	 * Chosen by RandomAccessOutputStream when writing starts past offset 0 or when AclEntry.flag
	 * is set.
	 */
	protected boolean flagD;
	protected boolean flagE;
	protected boolean flagF;
	protected boolean flagG;
	protected boolean flagH;
	protected boolean flagI;
	protected boolean flagJ;
	protected boolean flagK;

	public boolean isFlagA() {
		return flagA;
	}
	public void setFlagA(boolean flagA) {
		this.flagA = flagA;
	}

	public boolean isFlagB() {
		return flagB;
	}
	public void setFlagB(boolean flagB) {
		this.flagB = flagB;
	}

	public boolean isFlagC() {
		return flagC;
	}
	public void setFlagC(boolean flagC) {
		this.flagC = flagC;
	}

	public boolean isFlagD() {
		return flagD;
	}
	public void setFlagD(boolean flagD) {
		this.flagD = flagD;
	}

	public boolean isFlagE() {
		return flagE;
	}
	public void setFlagE(boolean flagE) {
		this.flagE = flagE;
	}

	public boolean isFlagF() {
		return flagF;
	}
	public void setFlagF(boolean flagF) {
		this.flagF = flagF;
	}

	public boolean isFlagG() {
		return flagG;
	}
	public void setFlagG(boolean flagG) {
		this.flagG = flagG;
	}

	public boolean isFlagH() {
		return flagH;
	}
	public void setFlagH(boolean flagH) {
		this.flagH = flagH;
	}

	public boolean isFlagI() {
		return flagI;
	}
	public void setFlagI(boolean flagI) {
		this.flagI = flagI;
	}

	public boolean isFlagJ() {
		return flagJ;
	}
	public void setFlagJ(boolean flagJ) {
		this.flagJ = flagJ;
	}

	public boolean isFlagK() {
		return flagK;
	}
	public void setFlagK(boolean flagK) {
		this.flagK = flagK;
	}
}
