// Stand-in for com.perimeterx.msdk.PXResponse of the PerimeterX mobile SDK (not served by any
// registry here). Written from the app's calls: the verdict on an error body.
package com.perimeterx.msdk;

public class PXResponse {

    public enum EnforcementType { NOT_PX_BLOCK }

    private final EnforcementType enforcement;

    PXResponse(EnforcementType enforcement) {
        this.enforcement = enforcement;
    }

    public EnforcementType enforcement() {
        return enforcement;
    }
}
