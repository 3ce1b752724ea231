/*
 * A dialog-sized screen that collects a recipient name, a phone number, a province/city/area
 * choice and a detailed address, then hands them to the presenter. On each resume the handler
 * starts a background load, once per instance, that reads province.json from assets.
 * parseProvinces turns it into ProvinceItem objects, and the load flattens city and area names
 * into lists indexed by province and then city before posting them to the main thread. The region
 * picker reads those three lists, so it has no options until that post has run. Toggling the check
 * image enables or disables confirm, which validates the fields and calls submitAddress;
 * onSubmitSuccess closes the screen.
 */
package com.belvonix.cloudpc.view.activity.mine

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.bigkoo.pickerview.view.OptionsPickerView
import com.google.gson.Gson
import com.belvonix.cloudpc.R
import com.belvonix.cloudpc.entity.ProvinceItem
import com.belvonix.cloudpc.utils.AssetReader
import com.belvonix.cloudpc.utils.ThreadToast
import com.belvonix.cloudpc.view.base.BaseCompatActivity
import com.trello.rxlifecycle3.LifecycleTransformer
import app.ui.support.ActivityComponent
import app.ui.support.DebounceClick
import app.ui.support.FillAddressPresenter
import app.ui.support.FillAddressView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import org.json.JSONArray

/**
 * 填写收货地址页面
 */
class FillAddressActivity : BaseCompatActivity<FillAddressPresenter>(), FillAddressView {
    @BindView(R.id.ed_detailed_address)
    lateinit var mEdDetailedAddress: EditText
    @BindView(R.id.ed_phone)
    lateinit var mEdPhone: EditText
    @BindView(R.id.ed_name)
    lateinit var mEdName: EditText
    @BindView(R.id.tv_address_select)
    lateinit var mTvAddressSelect: TextView
    @BindView(R.id.tv_confirm)
    lateinit var mTvConfirm: TextView
    @BindView(R.id.img_check)
    lateinit var mImgCheck: ImageView
    /**
     * These three lists run in parallel: options2Items[i] holds the city names of province i, and
     * options3Items[i][j] holds the areas of city j in province i.
     */
    private var options1Items: List<ProvinceItem> = ArrayList()
    private val options2Items = ArrayList<List<String>>()
    private val options3Items = ArrayList<List<List<String>>>()
    /**
     * This stays non-null after the first load starts, so later resumes start no second thread.
     */
    private var loadThread: Thread? = null
    private val msgLoadData = 0x0001
    private val msgCheckDone = 0x0002
    private val msgParseError = 0x0003
    private var checked = false
    /**
     * These are filled only by the picker callback and are passed to submitAddress with !!.
     */
    private var province: String? = null
    private var city: String? = null
    private var area: String? = null

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the activity. Loaded lists reach the main thread through it.
     */
    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                msgLoadData -> if (loadThread == null) {
                    loadThread = Thread(Runnable { loadAddressData() })
                    loadThread!!.start()
                }
                msgCheckDone -> notifyDone(true)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_fill_address

    /**
     * bindToLifecycle from RxLifecycle ties streams that use this transformer to the activity's
     * lifecycle.
     */
    override fun getLifecycleProvider(): LifecycleTransformer<*> {
        return this.bindToLifecycle<Any>()
    }

    protected override fun initViews() {
        // No FillAddressActivity_ViewBinding exists, so the views and clicks are looked up here.
        mEdDetailedAddress = findViewById(R.id.ed_detailed_address); mEdPhone = findViewById(R.id.ed_phone)
        mEdName = findViewById(R.id.ed_name); mTvAddressSelect = findViewById(R.id.tv_address_select)
        mTvConfirm = findViewById(R.id.tv_confirm); mImgCheck = findViewById(R.id.img_check)
        // These are the same ids as the @OnClick annotation, and each is routed to onViewClicked.
        for (id in intArrayOf(R.id.img_close, R.id.tv_confirm, R.id.tv_address_select, R.id.img_check)) findViewById<View>(id).setOnClickListener { onViewClicked(it) }
        val window = getWindow()
        val layoutParams = window.attributes
        layoutParams.gravity = Gravity.CENTER
        val resources = this.getResources()
        // 325 dp is turned into pixels for the current density; at density 3.0 that gives 975 px.
        layoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 325f, resources.getDisplayMetrics()).toInt()
        getWindow().setAttributes(layoutParams)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This drops messages and runnables still queued on the handler, including a pending list
        // hand-off.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        // This is sent on every resume; the loadThread check in the handler makes repeats do
        // nothing.
        handler.sendEmptyMessage(msgLoadData)
    }

    @OnClick(R.id.img_close, R.id.tv_confirm, R.id.tv_address_select, R.id.img_check)
    @DebounceClick
    fun onViewClicked(view: View) {
        when (view.id) {
            // The same tap toggles checked, the check icon and the confirm button's background and
            // enabled state together.
            R.id.img_check -> {
                if (!checked) {
                    checked = true
                    mImgCheck.setImageResource(R.mipmap.ic_address_select)
                    mTvConfirm.setBackgroundResource(R.drawable.btn_address_radius_yellow_bg)
                    mTvConfirm.isEnabled = true
                } else {
                    checked = false
                    mImgCheck.setImageResource(R.mipmap.ic_check_address_unselect)
                    mTvConfirm.setBackgroundResource(R.drawable.btn_radius_greydc_bg)
                    mTvConfirm.isEnabled = false
                }
            }
            R.id.img_close -> finish()
            R.id.tv_address_select -> {
                // The soft keyboard from the text fields is hidden before the picker is shown.
                hideKeyboard(view)
                showCityPicker()
            }
            R.id.tv_confirm -> {
                // The checks run in order: name, phone, region, then detailed address. The first
                // one that fails shows its toast and stops the submit.
                if (TextUtils.isEmpty(mEdName.text.toString())) {
                    ThreadToast.showLongToast("请填写收件人")
                    return
                }
                if (TextUtils.isEmpty(mEdPhone.text.toString())) {
                    ThreadToast.showLongToast("请填写联系手机")
                    return
                }
                // The region counts as unselected while the label still shows this literal; only
                // the picker callback replaces it.
                if ("请选择收货地址" == mTvAddressSelect.text.toString()) {
                    ThreadToast.showLongToast("请选择收货地址")
                    return
                }
                if (TextUtils.isEmpty(mEdDetailedAddress.text.toString())) {
                    ThreadToast.showLongToast("请填写详细地址")
                    return
                }
                // trim { it <= ' ' } strips leading and trailing spaces and control characters
                // before the values are sent.
                presenter.submitAddress(mEdName.text.toString().trim { it <= ' ' }, mEdPhone.text.toString().trim { it <= ' ' }, province!!, city!!, area!!, mEdDetailedAddress.text.toString().trim { it <= ' ' })
            }
        }
    }

    /**
     * The presenter calls this after a successful submit.
     */
    override fun onSubmitSuccess() {
        ThreadToast.showLongToast("提交成功")
        finish()
    }

    /**
     * This runs on loadThread and builds local lists, so the fields are touched only in the posted
     * block.
     */
    private fun loadAddressData() {
        val result = AssetReader().readAsset(this, "province.json")
        val listBean = parseProvinces(result)
        val cities = ArrayList<List<String>>()
        val areas = ArrayList<List<List<String>>>()
        for (i in listBean.indices) {
            val cityList: MutableList<String> = ArrayList()
            val areaList1: MutableList<List<String>> = ArrayList()
            // For each city j, its name goes into cityList and a copy of its areas goes into
            // areaList1 at the same index. A province with cities A (areas x, y) and B (area z)
            // gives [A, B] and [[x, y], [z]].
            for (j in 0 until listBean[i].city!!.size) {
                cityList.add(listBean[i].city!![j].name!!)
                val cityAreaList: MutableList<String> = ArrayList()
                val areaList: List<String> = listBean[i].city!![j].area!!
                cityAreaList.addAll(areaList)
                areaList1.add(cityAreaList)
            }
            cities.add(cityList)
            areas.add(areaList1)
        }
        // The lists are handed to the main thread complete, so the picker never sees them half filled.
        handler.post {
            // addAll appends to the existing lists; the single-load guard keeps them from being
            // filled twice.
            options1Items = listBean
            options2Items.addAll(cities)
            options3Items.addAll(areas)
        }
    }

    private fun showCityPicker() {
        // The listener gets one index per wheel and looks each up in the lists. Indexes (0, 1, 2)
        // give options1Items[0], options2Items[0][1] and options3Items[0][1][2]. A level whose
        // list is empty becomes "".
        val pvOptions: OptionsPickerView<Any> = OptionsPickerBuilder(this@FillAddressActivity, OnOptionsSelectListener { options11, options2, options3, v -> //返回的分别是三个级别的选中位置
                    province = if (options1Items.isNotEmpty()) options1Items[options11].pickerViewText else ""
                    city = if (options2Items.size > 0 && options2Items[options11].size > 0) options2Items[options11][options2] else ""
                    area = if (options2Items.size > 0 && options3Items[options11].size > 0 && options3Items[options11][options2].size > 0) options3Items[options11][options2][options3] else ""
                    mTvAddressSelect.setTextColor(resources.getColor(R.color.black30))
                    // The three names are joined with no separator for display.
                    mTvAddressSelect.text = province + city + area
                }).setTitleText("城市选择")
                .setSubmitText("确定")
                .setCancelText("取消")
                .setBgColor(Color.parseColor("#e1e1e1"))
                .setSubmitColor(Color.parseColor("#444444"))
                .setCancelColor(Color.parseColor("#444444"))
                .setTitleColor(Color.BLACK)
                .setTextSize(20)
                .setCyclic(true)
                .build()

        // A new picker is built on every tap and gets whatever the lists hold at that moment.
        pvOptions.setPicker(options1Items, options2Items, options3Items)
        pvOptions.show()
    }

    private fun hideKeyboard(view: View) {
        val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flags 0 hides the keyboard regardless of how it was opened.
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Each array element is parsed on its own with Gson into a ProvinceItem. On any exception the
     * stack trace is printed, msgParseError is sent and the items parsed so far are returned,
     * which may be an empty list.
     */
    fun parseProvinces(result: String): ArrayList<ProvinceItem> {
        val list = ArrayList<ProvinceItem>()
        try {
            val datas = JSONArray(result)
            val gson = Gson()
            for (i in 0 until datas.length()) {
                val provinceItemBean = gson.fromJson<ProvinceItem>(datas.optJSONObject(i).toString(), ProvinceItem::class.java)
                list.add(provinceItemBean)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            handler.sendEmptyMessage(msgParseError)
        }
        return list
    }

    override fun injectComponent(component: ActivityComponent?) {
        // The activity is injected only when a component is supplied.
        if (component != null) component!!.inject(this)
    }

    companion object {
        /**
         * This starts the screen with a plain Intent that carries no extras.
         */
        fun start(context: Context) {
            val starter = Intent(context, FillAddressActivity::class.java)
            context.startActivity(starter)
        }

        fun notifyDone(notify: Boolean) {}
    }
}
