/*
 * Extends the AppCompat button with convenience calls that hand the button itself to S_ViewX
 * helpers. One takes a nullable Boolean for visibility, and two overloads register a navigation
 * action id, with or without an argument Bundle.
 */
package myra.app.sslib.widget

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatButton

import myra.app.sslib.classes.S_ViewX

/**
 * button with added methods(setVisibility & setOnClickNavAction)
 */
open class S_Button: AppCompatButton {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    fun setVisibility(visible: Boolean?) = S_ViewX.setVisibility(this, visible)

    /**
     * Passes null in place of a Bundle, so the helper gets the action id with no navigation
     * arguments.
     */
    fun setOnClickNavAction(actionId: Int) {
        S_ViewX.onClickNavAction(this, actionId, null)
    }

    fun setOnClickNavAction(actionId: Int, args: Bundle) {
        S_ViewX.onClickNavAction(this, actionId, args)
    }
}
