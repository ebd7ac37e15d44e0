/*
 * Turns a submitted tender dialog into navigation: it toggles the keyboard, closes the dialog,
 * builds a Tender from the fragment's current task plus the entered title and content, and opens
 * the tender screen with it as an argument.
 */
package com.sydarel.teachpal.fragment;

import android.os.Bundle;

import com.sydarel.teachpal.Utils;
import com.sydarel.teachpal.domain.Tender;
import com.sydarel.teachpal.widget.dialog.TenderDialog;
import com.sydarel.teachpal.widget.dialog.TenderListener;

class TenderDialogListener implements TenderListener {
        final BackInfoDemandFragment fragment;

        TenderDialogListener(BackInfoDemandFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSubmit(TenderDialog dialog, String tenderTitle, String tenderContent) {
            Utils.toggleKeyboard(fragment.getActivity());
            dialog.dismiss();

            // With no task loaded the dialog still closes but no screen is opened.
            if (fragment.task == null) {
                return;
            }
            int id = fragment.task.getId();
            String title = fragment.task.getTitle();
            String intro = fragment.task.getIntro();
            // The cast narrows the price to int; a fractional price such as 12.75 becomes 12.
            int price = (int) fragment.task.getPrice();
            String nickname = fragment.task.getNickname();

            Bundle args = new Bundle();
            Tender tender = new Tender(id, title, intro, price, tenderTitle, tenderContent, nickname);

            args.putSerializable("argsTender", tender);
            fragment.hostActivity.addFragment("com.sydarel.heypal.ACTION_INFO_DEMAND_TENDER", args, true);
        }

    }
