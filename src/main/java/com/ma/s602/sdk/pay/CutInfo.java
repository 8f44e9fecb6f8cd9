/*
 * Holds the reply to a cut request: the order id and a deep link URL. The two constants give the
 * status codes, 0 for success and 1 for failure.
 */
package com.ma.s602.sdk.pay;

public class CutInfo {
	public final static int CUT_SUCCESS = 0;
	public final static int CUT_FAIL = 1;
	private String orderId;
	private String deepLinkUrl;
	public String getDeepLinkUrl() {
		return deepLinkUrl;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setDeepLinkUrl(String deepLinkUrl) {
		this.deepLinkUrl = deepLinkUrl;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	@Override
	public String toString() {
		// Prints each field twice, once directly and once through its getter. It also appends
		// Object's own toString, so the text carries the identity hash as well.
		return "CutInfo [orderId=" + orderId + ", deepLinkUrl=" + deepLinkUrl
				+ ", getDeepLinkUrl()=" + getDeepLinkUrl() + ", getOrderId()="
				+ getOrderId() + ", getClass()=" + CutInfo.class + ", hashCode()="
				+ hashCode() + ", toString()=" + super.toString() + "]";
	}
	
}
