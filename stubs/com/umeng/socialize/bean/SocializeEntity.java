// Stand-in for the Umeng social SDK: what a share was about (its service and text).
package com.umeng.socialize.bean;

public class SocializeEntity {
	private final String descriptor;
	private final String shareContent;

	public SocializeEntity(String descriptor, String shareContent) {
		this.descriptor = descriptor;
		this.shareContent = shareContent;
	}

	public String getDescriptor() {
		return descriptor;
	}

	public String getShareContent() {
		return shareContent;
	}
}
