// Stand-in for the Baidu map SDK: what to add to a map (markers only here).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
