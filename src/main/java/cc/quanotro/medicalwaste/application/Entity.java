/*
 * Empty class with no fields, methods or behavior of its own.
 */
package cc.quanotro.medicalwaste.application;

public class Entity {
}
