/*
 * Builds a bottom-sheet picker over a province, city and area tree read from a raw JSON resource.
 * The two fields province and city record how far the user has gone, and each tapped row fills the
 * next empty one. showRows lists the children of the deepest filled level and shows the path so
 * far as the title. A tap at the area level closes the dialog and reports all three names.
 * setProvince and setCity can preset that path before the dialog shows.
 */
package com.mirenor.mobile.ui.dialog

import action.AnimAction
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.base.BaseAdapter
import com.hjq.base.BaseDialog
import com.mirenor.mobile.R
import com.mirenor.mobile.aop.SingleClick

/**
 * Address picker from the bottom: a province, then one of its cities, then one of the city's
 * areas (R.raw.province). Tapping the title starts over from the provinces.
 */
class AddressDialog {
    fun interface OnListener {
        fun onSelected(dialog: BaseDialog?, province: String, city: String, area: String)
    }

    /**
     * Every parameter has a default, so these classes get a no-argument constructor that Gson can
     * use. The property names must match the JSON keys.
     */
    private class City(val name: String = "", val area: List<String> = listOf())
    private class Province(val name: String = "", val city: List<City> = listOf())

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {
        /**
         * The JSON is parsed once, when the Builder is constructed. use closes the reader even if
         * parsing throws.
         */
        private val provinces: List<Province> = context.resources.openRawResource(R.raw.province).reader()
            .use { Gson().fromJson(it, object : TypeToken<List<Province>>() {}.type) }
        /**
         * One row adapter, borrowed from the height picker, serves all three levels. showRows
         * swaps its data as the level changes.
         */
        private val adapter = HeightPickerDialog.PickerAdapter(context)
        private var province: Province? = null
        private var city: City? = null
        private var listener: OnListener? = null

        init {
            setContentView(R.layout.address_dialog)
            setAnimStyle(AnimAction.ANIM_BOTTOM)
            setGravity(Gravity.BOTTOM)
            setOnClickListener(R.id.tv_address_title, R.id.iv_address_close)
            adapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
                override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
                    pick(position)
                }
            })
            findViewById<RecyclerView>(R.id.recycler_view)?.let {
                it.layoutManager = LinearLayoutManager(context)
                it.adapter = adapter
            }
            showRows()
        }

        /** Opens on the cities of [name], when it is one of the provinces. */
        fun setProvince(name: String?): Builder {
            province = provinces.find { it.name == name }
            city = null
            showRows()
            return this
        }

        /** Opens on the areas of [name], when it is a city of the province set. */
        fun setCity(name: String?): Builder {
            // The search looks only inside the province already set, so setProvince must come
            // first. With no province, or with an unknown name, city becomes null and the rows
            // stay at the level above.
            city = province?.city?.find { it.name == name }
            showRows()
            return this
        }

        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        /**
         * position indexes the list that showRows last put in the adapter, which is always the
         * children of the deepest filled level. For example, with province and city both null, a
         * tap on row 3 sets province to provinces[3], and the rows become its cities.
         */
        private fun pick(position: Int) {
            val picked = province
            val pickedCity = city
            when {
                picked == null -> province = provinces[position]
                pickedCity == null -> city = picked.city[position]
                else -> {
                    // The dialog is dismissed before the listener runs, so the listener is called
                    // with a dialog that is already closing.
                    dismiss()
                    listener?.onSelected(dialog, picked.name, pickedCity.name, pickedCity.area[position])
                    return
                }
            }
            showRows()
        }

        /** The rows of the level being picked, and the way so far as the title. */
        private fun showRows() {
            findViewById<TextView>(R.id.tv_address_title)?.text =
                listOfNotNull(province?.name, city?.name).joinToString(" ").ifEmpty { "请选择地区" }
            // Picks the deepest level available: the city's areas, else the province's city names,
            // else all province names.
            adapter.setData(city?.area ?: province?.city?.map { it.name } ?: provinces.map { it.name })
        }

        @SingleClick
        override fun onClick(view: View) {
            if (view.id == R.id.iv_address_close) {
                dismiss()
                return
            }
            // The title is the only other view registered, so a tap on it clears both levels and
            // starts again from the provinces.
            province = null
            city = null
            showRows()
        }
    }
}
