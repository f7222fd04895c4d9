// Stands in for the video platform SDK's DataInfo: the base of the items a device lists.
package com.android.business.entity;

public class DataInfo {
}
