/*
 * Two-label row showing a key and a value, filled once from XML in the two-argument constructor
 * and read or changed afterwards through getters and setters.
 */
package com.sydarel.teachpal.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydarel.teachpal.R;
import com.sydarel.teachpal.StyleAttributes;

public class ItemKeyValue extends RelativeLayout {

    /**
     * Set only in the two-argument constructor, which the one-argument constructor delegates to.
     */
    private TextView keyView;
    private TextView valueView;

    public ItemKeyValue(Context context) {
        this(context, null);
    }

    public ItemKeyValue(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_btn_item_key_value, this, true);
        keyView = (TextView) findViewById(R.id.view_btn_kv_key);
        valueView = (TextView) findViewById(R.id.view_btn_kv_value);
        // Reads the ItemButton attribute set, so it takes the same key and value attributes as
        // ItemButton and ignores isNeed.
        TypedArray ta = context.obtainStyledAttributes(attrs,
                StyleAttributes.ItemButton);
        // 属性索引：0 为 key，1 为 value
        String value = ta.getString(R.styleable.ItemButton_value);
        // -1 means the key is not a resource reference, so the literal text is used.
        int keyId = ta.getResourceId(R.styleable.ItemButton_key, -1);
        if (keyId == -1) {
            String key = ta.getString(R.styleable.ItemButton_key);
            keyView.setText(key);
        } else {
            keyView.setText(keyId);
        }
        valueView.setText(value);

        ta.recycle();
    }

    public ItemKeyValue(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public String getKey() {
        return keyView.getText().toString();
    }

    /**
     * Returns whatever is shown now, whether it came from XML or from setValue.
     */
    public String getValue() {
        return valueView.getText().toString();
    }

    public void setKey(int id) {
        keyView.setText(id);
    }

    public void setKey(String key) {
        keyView.setText(key);
    }

    public void setKeyColor(int color) {
        keyView.setTextColor(color);
    }

    public void setValue(String value) {
        valueView.setText(value);
    }

    public void setValueColor(int color) {
        valueView.setTextColor(color);
    }
}
