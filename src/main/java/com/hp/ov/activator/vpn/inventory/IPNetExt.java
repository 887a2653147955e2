/*
 * Validates a start address and entry count against an address family, turns them into a CIDR net,
 * and inserts one IPNET row through the caller's connection. The setters fill the fields that
 * generateAndStoreIPNet reads, so they must be called first.
 */
package com.hp.ov.activator.vpn.inventory;

import java.math.BigInteger;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.PreparedStatement;

public class IPNetExt {

	private String poolname;
	private String parentipnetaddr;
	private String startaddress;
	private String numberofentries;
	private String addressfamily;

	public void setPoolname(String poolname) {
		this.poolname = poolname;
	}

	public void setParentipnetaddr(String parentipnetaddr) {
		this.parentipnetaddr = parentipnetaddr;
	}

	public void setStartaddress(String startaddress) {
		this.startaddress = startaddress;
	}

	public void setNumberofentries(String numberofentries) {
		this.numberofentries = numberofentries;
	}

	public void setAddressfamily(String addressfamily) {
		this.addressfamily = addressfamily;
	}

	/**
	 * Stores the IPNet of the start address and entries; the caller commits.
	 * 
	 * @return the IPNet address.
	 */
	public String generateAndStoreIPNet(Connection con) throws Exception {
		// Any other family gives 0 bits, which no 4- or 16-byte address matches, so the check
		// below rejects it.
		int bits = "IPv4".equals(addressfamily) ? 32 : "IPv6".equals(addressfamily) ? 128 : 0;
		// A null start becomes "null", which has no ':' and is rejected below instead of throwing
		// a NullPointerException.
		String literal = String.valueOf(startaddress);
		// Prefixing a dotted IPv4 address with "::ffff:" gives it a ':' so it parses as a literal,
		// and Java returns mapped addresses as 4-byte Inet4Address.
		if (bits == 32 && literal.matches("[0-9.]+"))
			literal = "::ffff:" + literal;
		// with a ':', InetAddress looks up no name
		InetAddress address = literal.contains(":") ? InetAddress.getByName(literal) : null;
		// Host names are refused, as is an address of the wrong family, such as "2001:db8::" with
		// IPv4.
		if (address == null || address.getAddress().length * 8 != bits)
			throw new IllegalArgumentException("Not " + addressfamily + ": " + startaddress);
		long entries = Long.parseLong(numberofentries);
		// Host bits are the bits needed to count up to entries-1, rounding up to a power of two:
		// 256 gives 255 and 8 bits (/24); 3 gives 2 and 2 bits (/126); 0 gives -1 and 64 bits, so
		// the prefix goes negative.
		int hostBits = 64 - Long.numberOfLeadingZeros(entries - 1);
		int prefix = bits - hostBits;
		if (entries < 1 || prefix < 0)
			throw new IllegalArgumentException("Bad number of entries: " + numberofentries);
		BigInteger start = new BigInteger(1, address.getAddress());
		if (!start.shiftRight(hostBits).shiftLeft(hostBits).equals(start))
			throw new IllegalArgumentException(startaddress + " does not start a /" + prefix);

		// For IPv6, getHostAddress writes every group uncompressed, such as
		// "2001:db8:0:0:0:0:0:0/126".
		String ipNetAddr = address.getHostAddress() + "/" + prefix;
		try (PreparedStatement ps = con.prepareStatement("insert into IPNET"
				+ " (IPNETADDR, POOLNAME, PARENTIPNETADDR, ADDRESSFAMILY) values (?, ?, ?, ?)")) {
			ps.setString(1, ipNetAddr);
			ps.setString(2, poolname);
			// An empty parent is stored as SQL NULL.
			ps.setString(3, "".equals(parentipnetaddr) ? null : parentipnetaddr);
			ps.setString(4, addressfamily);
			ps.executeUpdate();
		}
		return ipNetAddr;
	}
}
