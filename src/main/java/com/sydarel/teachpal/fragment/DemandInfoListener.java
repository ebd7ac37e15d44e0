/*
 * Handles the task-detail reply for BackInfoDemandFragment: it closes the progress dialog, parses
 * the body into a TaskInfo and, when the flag is set, writes the collection count, the task, the
 * category and language labels and the favourite state straight into the fragment's fields and
 * views.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.domain.Category;
import com.sydarel.teachpal.domain.VideoChannel;
import com.sydarel.teachpal.http.ResponseParser;
import com.sydarel.teachpal.http.bean.TaskInfo;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

class DemandInfoListener implements Response.Listener<String> {
        final BackInfoDemandFragment fragment;

        DemandInfoListener(BackInfoDemandFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResponse(String response) {
            handleDemandInfo(response);
        }

        public void handleDemandInfo(String response) {
            // Dismissed before the null check so the dialog closes even when there is no body to
            // parse.
            ProgressDialog.dismissProgress();

            if (response == null) {
                return;
            }

            TaskInfo taskInfo = ResponseParser.parseTaskInfo(response);
            // A false flag leaves every view and the fragment's task as they were.
            if (taskInfo.isFlag()) {
                fragment.collectionView.setText(taskInfo.getCollectionNum() + "\u4eba\u6536\u85cf");

                // The task is stored before bindTaskDetail runs and before the category and
                // channel ids are read back from it.
                fragment.task = taskInfo.getTasks();
                fragment.bindTaskDetail();

                int cateId = fragment.task.getCategoriesId();
                int channelId = fragment.task.getVideoChannelId();
                // An id below 0, or one missing from the map, leaves the label unchanged.
                if (cateId >= 0) {
                    Category category = TeachPal.categoryMap.get(cateId);
                    if (category != null) {
                        fragment.typeView.setText("\u9700\u6c42\u5206\u7c7b\uff1a" + category.getCategoryName());
                    }
                }
                if (channelId >= 0) {
                    VideoChannel channel = TeachPal.videoChannelMap.get(channelId);
                    if (channel != null) {
                        fragment.langView.setText("\u76ee\u6807\u8bed\u8a00\uff1a" + channel.getName());
                    }
                }

                // Only a favourite value of exactly 1 selects the push icon; any other value
                // clears it.
                boolean isSelected = fragment.task.getIsFav() == 1;
                fragment.pushIconView.setSelected(isSelected);
            }
        }
    }
