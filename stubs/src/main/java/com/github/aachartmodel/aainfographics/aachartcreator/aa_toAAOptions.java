// Stand-in for AAChartCore-Kotlin (com.github.AAChartModel, not served). In the library
// aa_toAAOptions is a Kotlin extension function that the app imports by name; Java has no such
// functions, so this class takes the imported name and the conversion itself is the member
// AAChartModel.aa_toAAOptions(), which Kotlin callers reach with the same call.
package com.github.aachartmodel.aainfographics.aachartcreator;

public final class aa_toAAOptions {
    private aa_toAAOptions() {
    }
}
