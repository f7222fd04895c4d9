package com.mm.dss.monitor.entity;

/**
 * One entry of the backend's video/getChannel answer; no field of it is read.
 */
public class ChannelEntity {
}
