/* Stand-in for the mobile game channel's native library megjb: an empty library, so that
   System.loadLibrary("megjb") in RtSdkParams.rtApplicationInit loads. */
