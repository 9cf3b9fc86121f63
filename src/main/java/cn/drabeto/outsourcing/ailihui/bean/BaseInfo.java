/*
 * Serializable base class whose id string the bean classes inherit.
 */
package cn.drabeto.outsourcing.ailihui.bean;

import java.io.Serializable;

/**
 * 基本信息
 */
public class BaseInfo implements Serializable {
    public String id;
}
