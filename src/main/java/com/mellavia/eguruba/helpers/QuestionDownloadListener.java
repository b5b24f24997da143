/*
 * Receives DownloadQuestionTask's outcome: onDownload on success, onNotDownloaded otherwise.
 */
package com.mellavia.eguruba.helpers;

public interface QuestionDownloadListener {
    void onDownload();

    void onNotDownloaded();
}
