/*
 * Marker interface that bounds the model type argument M; it declares no methods.
 */
package cc.quanotro.medicalwaste.base;

public interface BaseModel {
}
