/*
 * A wheel picker of levels from min to max, shown as "Lv.n". The wheel starts on the selected
 * level, and scrolling updates the pending label and value. Confirm passes them to the listener
 * and dismisses the dialog only once both are set, while cancel just dismisses.
 */
package app.family2

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import com.contrarywind.view.WheelView
import com.prilelor.livevoice.utils.DialogHelper

import app.resources2.IdResources
import app.resources2.ResourceIds2

class LevelPickerView constructor(context: Context,min:Int,max:Int,selected:Int, util: DialogHelper,listener:LevelSelectListener) : LinearLayout(context) {
    private var callback: DialogHelper? = null
    private var listener: LevelSelectListener? = null
    private var selectedLabel: String = ""
    /**
     * -1 means no level has been chosen yet; it stays so until the wheel is scrolled when selected
     * lies outside min..max.
     */
    private var selectedValue:Int=-1
    init {
        callback = util
        this.listener = listener
        setupWheel(min,max,selected)
    }

    private fun setupWheel(min: Int, max: Int, selected: Int){
        View.inflate(context, IdResources.level_picker, this)
        val wheelView=findViewById<WheelView>(ResourceIds2.wheel_view)
        wheelView.setCyclic(false)
        wheelView.setTextSize(20F)
        wheelView.setLineSpacingMultiplier(2F)
        wheelView.setDividerColor(Color.TRANSPARENT)
        val texts= mutableListOf<String>()
        val values= mutableListOf<Int>()
        // Holds the selected level itself, not a position; min is subtracted below to make the
        // index.
        var selectedIndex=0
        for (i in min..max){
            if(i==selected){
                selectedValue = i
                selectedLabel = "Lv.$i"
                selectedIndex=i
            }
            texts.add("Lv.$i")
            values.add(i)
        }

        wheelView.setAdapter(wheel.WheelLabelAdapter(texts))
        // With min 3 and selected 5, the wheel starts at index 2; a selected value below min
        // starts at 0.
        wheelView.currentItem=if(selectedIndex-min<0) 0 else (selectedIndex-min).coerceAtMost(texts.size)
        // The callback gives a position into the parallel lists.
        wheelView.setOnItemSelectedListener(){
            selectedLabel = texts[it]
            selectedValue = values[it]
        }

        findViewById<View>(ResourceIds2.confirm).setOnClickListener {
            if(!TextUtils.isEmpty(selectedLabel)&&selectedValue!=-1){
                listener?.selected(selectedLabel,selectedValue)
                callback?.dismiss()
            }
        }
        findViewById<View>(ResourceIds2.cancel).setOnClickListener {
            callback?.dismiss()
        }

    }


    interface LevelSelectListener{
        fun selected(name:String,level:Int)
    }
}
