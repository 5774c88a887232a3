package com.tordelin.flurryapi;

public final class R {

	private R() {
	}

	public static final class style {
		private style() {
		}

		public static final int AppBaseTheme = 0x7f0d0005;
		public static final int AppTheme = 0x7f0d0006;
	}

	public static final class string {
		private string() {
		}

		public static final int app_name = 0x7f0c002c;
		public static final int flurryApiKey = 0x7f0c0033;
		public static final int flurryApiKeyDebug = 0x7f0c0034;
	}

	public static final class drawable {
		private drawable() {
		}

		public static final int ic_launcher = 0x7f07005c;
	}

	public static final class bool {
		private bool() {
		}

		public static final int all_devices_for_test = 0x7f040003;
	}

	public static final class array {
		private array() {
		}

		public static final int testDevices = 0x7f020000;
	}
}
