// Stand-in for the HERE SDK: junction view and signpost as SVG text.
package com.here.sdk.navigation;

public final class RealisticViewVectorImage {
    public String junctionViewSvgImageContent;
    public String signpostSvgImageContent;
}
