/*
 * A device's name and address. Equality and hash go by address only, so two entries with the same
 * address but different names count as one device in contains or a hash set.
 */
package com.model;

/** 最近连接过的设备：名称和地址，同一地址即同一设备 */
public class BDevice {
	private String deviceName;
	private String address;

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof BDevice))
			return false;
		String other = ((BDevice) o).address;
		// Two null addresses count as equal.
		return address == null ? other == null : address.equals(other);
	}

	@Override
	public int hashCode() {
		return address == null ? 0 : address.hashCode();
	}
}
