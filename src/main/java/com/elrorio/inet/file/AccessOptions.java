/*
 * Mutable set of seventeen independent boolean access flags, each with a plain setter and getter
 * and each false until set. Nothing here links flags or checks combinations, so their meaning
 * comes from callers. In the code shown, RandomAccessInputStream sets flag A before opening a
 * handle, RandomAccessOutputStream sets flag C, and RandomAccessHandleImpl reads flag C while
 * building its open mode.
 */
package com.elrorio.inet.file;

public class AccessOptions {
	/**
	 * Set by RandomAccessInputStream.createLockOptions for every read handle it opens.
	 */
	private boolean flagA;
	private boolean flagB;
	/**
	 * Set by RandomAccessOutputStream.createLockOptions and read by the RandomAccessHandleImpl
	 * constructor, where it decides whether the open mode string is extended.
	 */
	private boolean flagC;
	private boolean flagD;
	private boolean flagE;
	private boolean flagF;
	private boolean flagG;
	private boolean flagH;
	private boolean flagI;
	private boolean flagJ;
	private boolean flagK;
	private boolean flagL;
	private boolean flagM;
	private boolean flagN;
	private boolean flagO;
	private boolean flagP;
	private boolean flagQ;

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

	public void setFlagH(boolean flag) {
		this.flagH = flag;
	}
	public boolean isFlagH() {
		return flagH;
	}

	public void setFlagI(boolean flag) {
		this.flagI = flag;
	}
	public boolean isFlagI() {
		return flagI;
	}

	public void setFlagJ(boolean flag) {
		this.flagJ = flag;
	}
	public boolean isFlagJ() {
		return flagJ;
	}

	public void setFlagK(boolean flag) {
		this.flagK = flag;
	}
	public boolean isFlagK() {
		return flagK;
	}

	public void setFlagL(boolean flag) {
		this.flagL = flag;
	}
	public boolean isFlagL() {
		return flagL;
	}

	public void setFlagM(boolean flag) {
		this.flagM = flag;
	}
	public boolean isFlagM() {
		return flagM;
	}

	public void setFlagN(boolean flag) {
		this.flagN = flag;
	}
	public boolean isFlagN() {
		return flagN;
	}

	public void setFlagO(boolean flag) {
		this.flagO = flag;
	}
	public boolean isFlagO() {
		return flagO;
	}

	public void setFlagP(boolean flag) {
		this.flagP = flag;
	}
	public boolean isFlagP() {
		return flagP;
	}

	public void setFlagQ(boolean flag) {
		this.flagQ = flag;
	}
	public boolean isFlagQ() {
		return flagQ;
	}
}
