package com.fenrilio.asmack;

public final class R {
	public static final class drawable {
		public static final int ic_launcher = 0x7f02009c;
	}
	public static final class id {
		public static final int notificationImage = 0x7f0c0364;
		public static final int notificationPercent = 0x7f0c0366;
		public static final int notificationProgress = 0x7f0c0367;
		public static final int notificationTitle = 0x7f0c0365;
		public static final int update_progress = 0x7f0c041f;
		public static final int update_progress_text = 0x7f0c0420;
	}
	public static final class layout {
		public static final int notification_item = 0x7f0300a5;
		public static final int update_progress = 0x7f0300e1;
	}
	public static final class style {
		public static final int AppBaseTheme = 0x7f070009;
		/**  Application theme.  */
		public static final int AppTheme = 0x7f07001d;
	}
}
