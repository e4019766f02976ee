/*
 * Tags a conversion with its antenna, so results from GPS1 and GPS2 can be told apart.
 */
package com.tj.cn.commonutils.coord.oberver;

/**
 * Which antenna a converted coordinate belongs to.
 */
public enum CoordObserverType {
    GPS1,
    GPS2
}
