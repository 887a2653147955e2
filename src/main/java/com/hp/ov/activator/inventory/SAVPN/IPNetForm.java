/*
 * Holds the raw text fields of a Struts form for creating an IP net: pool name, parent net
 * address, start address, number of entries and address family. Every value stays a String with no
 * validation here, so whatever reads the form must parse and check them. The test fills the start
 * address, entry count and family and passes the form to CreationCommitIPNetActionExt.
 */
package com.hp.ov.activator.inventory.SAVPN;

import org.apache.struts.action.ActionForm;

public class IPNetForm extends ActionForm {

	private String poolname;
	private String parentipnetaddr;
	private String startaddress;
	private String numberofentries;
	private String addressfamily;

	public String getPoolname() {
		return poolname;
	}

	public void setPoolname(String poolname) {
		this.poolname = poolname;
	}

	public String getParentipnetaddr() {
		return parentipnetaddr;
	}

	public void setParentipnetaddr(String parentipnetaddr) {
		this.parentipnetaddr = parentipnetaddr;
	}

	public String getStartaddress() {
		return startaddress;
	}

	public void setStartaddress(String startaddress) {
		this.startaddress = startaddress;
	}

	public String getNumberofentries() {
		return numberofentries;
	}

	public void setNumberofentries(String numberofentries) {
		this.numberofentries = numberofentries;
	}

	public String getAddressfamily() {
		return addressfamily;
	}

	public void setAddressfamily(String addressfamily) {
		this.addressfamily = addressfamily;
	}
}
