// Stands in for Huawei HMS Scan Kit's HmsScanAnalyzerOptions (not served here). The stand-in
// scanner reads every format zxing reads, which is what scan type 0 (all types) asks for.
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {

    public static class Creator {
        public Creator setHmsScanTypes(int type) {
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions();
        }
    }
}
