/*
 * Menu entry with key and name; its own id hides BaseInfo's.
 */
package cn.drabeto.outsourcing.ailihui.bean;

/**
 * 菜单信息
 */
public class MenuInfo extends BaseInfo {
    public String id;
    public String key;
    public String name;
}
