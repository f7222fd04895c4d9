/*
 * Abstract type joining the click listener and Serializable interfaces; subclasses supply onClick.
 */
package cc.quanotro.medicalwaste.onclick;

import android.view.View;

import java.io.Serializable;

public abstract class SerialOnClickListener implements View.OnClickListener, Serializable {
}
