// Stand-in for the Baidu map SDK class Overlay, written for this project (the SDK can't be had here).
package com.baidu.mapapi.map;

public abstract class Overlay {
}
