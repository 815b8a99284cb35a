/*
 * Runs two steps by swapping the visibility of productLayout and creditLayout. onNextOkClick first
 * moves from the product grid to the card form, then checks the eleven text fields, builds a JSON
 * order and posts it with EpgApi.call. The answer arrives on the main thread and either closes the
 * screen or leaves the form open; onPreviosClick steps back or closes.
 */
package com.milenor.custombox;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alihafizji.library.CreditCardEditText;
import com.cg004.launcher.R;
import com.github.mmin18.widget.FlexLayout;
import com.milenor.custombox.api.EpgApi;
import com.milenor.custombox.util.LogUtil;
import com.milenor.custombox.util.ToastUtil;
import com.milenor.custombox.widget.RenewGridView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Renews a product in two steps: pick a product, then fill in the card and the address. The order
 * is sent to the server's renew.php.
 */
public class RenewProductActivity extends AppCompatActivity {

    @BindView(R.id.tag_unhandled_key_listeners)
    RenewGridView renewGridView;
    @BindView(R.id.currency_spin)
    AppCompatSpinner spinner;
    @BindView(R.id.expiry_month)
    AppCompatSpinner spinnerMonth;
    @BindView(R.id.expiry_year)
    AppCompatSpinner spinnerYear;
    @BindView(R.id.product_layout)
    LinearLayout productLayout;
    @BindView(R.id.credit_info_new)
    FlexLayout creditLayout;
    @BindView(R.id.credit_num)
    CreditCardEditText creditCardEditText;
    @BindView(R.id.cvs_eidt)
    EditText csvEdit;
    @BindView(R.id.email_add)
    EditText emailAddress;
    @BindView(R.id.first_name_edit)
    EditText firstName;
    @BindView(R.id.next_ok)
    Button confimButton;
    @BindView(R.id.fullname_add)
    EditText fullname_add;
    @BindView(R.id.lastname_add)
    EditText lastname_add;
    @BindView(R.id.accessibility_custom_action_30)
    EditText address_add;
    @BindView(R.id.city_ed)
    EditText city_ed;
    @BindView(R.id.state_add)
    EditText state_add;
    @BindView(R.id.coutry_add)
    EditText coutry_add;
    @BindView(R.id.phone_add)
    EditText phone_add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew_product);
        // ButterKnife fills the @BindView fields here, so it must run after setContentView and
        // before any field is used.
        ButterKnife.bind(this);
        renewGridView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_activated_1,
                getResources().getStringArray(R.array.renew_products)));
        // The expiry year list runs from the current year through the next nine: for current year
        // Y it holds Y to Y+9.
        List<String> years = new ArrayList<>();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i < 10; i++) {
            years.add(String.valueOf(year + i));
        }
        spinnerYear.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, years));
    }

    @OnClick(R.id.next_ok)
    public void onNextOkClick() {
        // A visible productLayout means the first step is showing; a click there only advances,
        // and only once a grid item is checked.
        if (productLayout.getVisibility() == View.VISIBLE) {
            if (renewGridView.getCheckedItemPosition() == AdapterView.INVALID_POSITION) {
                ToastUtil.showToast(R.string.renew_pick_product);
            } else {
                productLayout.setVisibility(View.GONE);
                creditLayout.setVisibility(View.VISIBLE);
            }
            return;
        }
        // keys and fields are parallel arrays, so an entry added to one needs its partner at the
        // same index in the other.
        String[] keys = {"card_number", "cvs", "email", "first_name", "full_name", "last_name", "address", "city",
                "state", "country", "phone"};
        EditText[] fields = {creditCardEditText, csvEdit, emailAddress, firstName, fullname_add, lastname_add,
                address_add, city_ed, state_add, coutry_add, phone_add};
        JSONObject order = new JSONObject();
        try {
            for (int i = 0; i < fields.length; i++) {
                String value = fields[i].getText().toString().trim();
                // Values are trimmed first, so a field of only spaces counts as empty; the first
                // empty field stops the order with a toast and nothing is sent.
                if (TextUtils.isEmpty(value)) {
                    ToastUtil.showToast(R.string.renew_fill_all);
                    return;
                }
                order.put(keys[i], value);
            }
            // The product is the text of the checked grid item, and expiry joins the month and
            // year selections as month/year.
            order.put("product", renewGridView.getItemAtPosition(renewGridView.getCheckedItemPosition()));
            order.put("currency", spinner.getSelectedItem());
            order.put("expiry", spinnerMonth.getSelectedItem() + "/" + spinnerYear.getSelectedItem());
        } catch (JSONException e) {
            // JSONException is checked, so it is rethrown unchecked to leave the click handler.
            throw new IllegalStateException(e);
        }
        EpgApi.call("renew.php", order.toString()).subscribe(answer -> {
            // A missing paid key reads as false, so anything but paid true shows the refusal toast
            // and keeps the form open.
            if (answer.optBoolean("paid")) {
                ToastUtil.showToast(R.string.renew_paid);
                finish();
            } else {
                ToastUtil.showToast(R.string.renew_refused);
            }
        }, throwable -> {
            LogUtil.log("renew: " + throwable);
            ToastUtil.showToast(R.string.renew_failed);
        });
    }

    @OnClick(R.id.previos_st)
    public void onPreviosClick() {
        // From the card step this shows the product grid again; from the product step it closes
        // the screen.
        if (creditLayout.getVisibility() == View.VISIBLE) {
            creditLayout.setVisibility(View.GONE);
            productLayout.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }
}
