/*
 * Shared string constants holding the type codes 1 through 5.
 */
package cc.quanotro.medicalwaste.instance;

/**
 * 常量类
 */
public interface Instance {
    String TYPE_ONE = "1";
    String TYPE_TWO = "2";
    String TYPE_THREE = "3";
    String TYPE_FOUR="4";
    String TYPE_FIVE="5";
}
