/*
 * Gathers static helpers that turn server calls, SQLite work and local file checks into small
 * result objects or callback calls for the screens that use them. Methods that talk to the server
 * catch ConnectionException and RequestException and map them to int or enum result codes, treat
 * HTTP 5xx like a lost network, and rethrow any request error they do not recognise. Where this
 * class opens the shared database from NorravioGlobalHelper itself, it wraps the work in a
 * beginTransaction, setTransactionSuccessful, endTransaction block. Searches flow through
 * checkQueryKeyword, startSearch and handleSearchResult. Uploads flow through invalidParentEtag,
 * then fireNewUploadTask, then later changeTransState or updateDbAndCache.
 */
package norravio.android.delegate;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norravio.android.NorravioGlobalHelper;
import norravio.android.R;
import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.common.Preconditions;
import norravio.android.common.UserInfo;
import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.FatalException;
import norravio.android.common.exceptions.NorravioObjectNotFoundException;
import norravio.android.common.exceptions.ProcessAbortException;
import norravio.android.common.exceptions.RequestException;
import norravio.android.connection.NorravioRequestHelper;
import norravio.android.connection.ObjectMetadata;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NSSandboxDAO;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.NorravioObjectDAO;
import norravio.android.dao.TransTask;
import norravio.android.dao.TransTaskDao;
import norravio.android.model.SearchItemInfo;
import norravio.android.model.json.SearchRunResult;
import norravio.android.utils.DirectoryUtils;
import norravio.android.utils.LogUtils;
import norravio.android.utils.NSSandboxUtils;
import norravio.android.utils.NorravioNetUtils;
import norravio.android.utils.NorravioObjectUtils;

import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Holds no instance state of its own; every method is static apart from those of the nested types.
 */
public class DataManager {

    private static final String TAG = "DataManager";

    @Deprecated
    public static List<NSSandbox> listSandboxesFromDb() {
        // Reads the sandbox list from the local database only, filtered to available sandboxes,
        // and never contacts the server.
        return NSSandboxDAO.listSandboxes(NSSandboxDAO.ListType.AVAILABLE_ONLY);
    }

    /**
     * Fetches the user session from the server, commits it and feeds its subscribe URI and sandbox
     * list to the LAN sync context, then merges the list into the local database. Connection
     * failures and 5xx statuses give RESULT_NO_NETWORK and unauthorized gives RESULT_AUTH_FAILED.
     * Otherwise the merge decides between RESULT_CHANGED and RESULT_UNCHANGED.
     */
    public static SandboxResult listSandboxesFromServer() {
        // Step 1. Update from server
        List<NSSandbox> serverList;
        try {
            UserInfo session = NorravioRequestHelper.getUserInfo();
            session.commit();
            serverList = session.getSandboxList();
            NorravioGlobalHelper.instance().getLANSyncContext().updateContext(
                    session.getSubscribeUri(), serverList);
        } catch (ConnectionException e) {
            return SandboxResult.RESULT_NO_NETWORK;
        } catch (RequestException e) {
            if (e.isUnthorized()) {
                return SandboxResult.RESULT_AUTH_FAILED;
            }

            if (e.getHttpStatus() >= 500) {
                // Just handle all errors related to server problems as network error
                return SandboxResult.RESULT_NO_NETWORK;
            } else {
                // Request errors below 500 that are not unauthorized, for example a 404, are not
                // mapped and leave this method to the caller.
                throw e;
            }
        }

        // Step 2. Compare with the local database, and update if it's required.
        boolean isChanged = NSSandboxUtils.mergeSandboxes(serverList);

        // Reached only after the server call succeeded, so on every failure path above the local
        // sandbox table is left as it was.
        return isChanged ? SandboxResult.RESULT_CHANGED : SandboxResult.RESULT_UNCHANGED;
    }

    /**
     * Loads a directory and its children in one transaction so both reads see the same database
     * state. A missing directory yields RESULT_DIR_NOT_EXISTS with a null directory and list. Any
     * other exception propagates, so a returned result is never RESULT_UNDEFINED.
     */
    public static NsObjectResult listNsObjectsFromDb(NorravioPath nsPath) {

        final SQLiteDatabase db = NorravioGlobalHelper.instance().getDB();
        int resultCode = NsObjectResult.RESULT_UNDEFINED;
        NorravioDirectory parentDir = null;
        List<NorravioObject> objList = null;
        db.beginTransaction();
        try {
            parentDir = NorravioObjectDAO.getDir(db, nsPath);
            objList = NorravioObjectDAO.listDirectory(db, parentDir);
            db.setTransactionSuccessful();
            // Set only after both reads returned; NsObjectResult's constructor checks that
            // directory and list are non-null for this code.
            resultCode = NsObjectResult.RESULT_REFRESHED;
        } catch (NorravioObjectNotFoundException e) {
            LogUtils.i(TAG, "Parent not exists: " + e);
            resultCode = NsObjectResult.RESULT_DIR_NOT_EXISTS;
        } finally {
            db.endTransaction();
        }

        return new NsObjectResult(resultCode, parentDir, objList);
    }

    /**
     * Resolves the directory locally first, then has NorravioObjectUtils load the listing from the
     * server and merge it with the stored one. The merged list is returned only when the server
     * reported a change. isLocalDbEmpty and the directory's inited flag decide whether connection
     * and 5xx failures surface as RESULT_NO_NETWORK or are turned into RESULT_NOT_MODIFIED.
     */
    public static NsObjectResult listNsObjectsFromServer(NorravioPath nsPath, boolean isLocalDbEmpty) {
        LogUtils.v(TAG, "Begin refresh norravio explorer on: " + nsPath);

        int result = NsObjectResult.RESULT_UNDEFINED;

        NorravioDirectory parentDir;
        try {
            parentDir = NorravioObjectDAO.getDir(nsPath);
        } catch (NorravioObjectNotFoundException e) {
            Log.i(TAG, "Directory not exists: " + e);
            return new NsObjectResult(NsObjectResult.RESULT_DIR_NOT_EXISTS,
                    null, null);
        }

        /*
         * Do NOT pop up network error dialog unless there are NO files inited.
         */
        boolean showNetError = true;
        // Trace: isLocalDbEmpty false gives false; true with sub-objects already inited gives
        // false; only true with nothing inited keeps the error visible.
        if (!isLocalDbEmpty) {
            showNetError = false;
        } else if (parentDir.isSubObjectsInited()) {
            showNetError = false;
        }

        final int RESULT_NETWORK_FAIL = NsObjectResult.RESULT_NO_NETWORK;
        final int RESULT_NOT_MODIFIED = NsObjectResult.RESULT_NOT_MODIFIED;
        final int RESULT_AUTH_FAILED = NsObjectResult.RESULT_AUTH_FAILED;

        NorravioTime now;

        List<NorravioObject> nsObjList = null;

        try {
            now = NorravioTime.now();

            NorravioObjectUtils.ListAndMergeNSObjectResult lamResult = NorravioObjectUtils.loadFromServerAndMergeObjList(
                    parentDir, now);
            // When nothing changed, nsObjList stays null, which NsObjectResult accepts because it
            // demands a list only for RESULT_REFRESHED.
            if (lamResult.isModified()) {
                nsObjList = lamResult.getMergedList();
                result = NsObjectResult.RESULT_REFRESHED;
            } else {
                result = RESULT_NOT_MODIFIED;
            }
        } catch (NorravioObjectNotFoundException e) {
            // Thrown by the load-and-merge step and answered like the earlier lookup, with null
            // directory and list.
            Log.i(TAG, "Directory not exists: " + e);
            return new NsObjectResult(NsObjectResult.RESULT_DIR_NOT_EXISTS,
                    null, null);
        } catch (RequestException e) {
            // Checked in this order: unauthorized, sandbox denied, then 5xx; any other request
            // error is rethrown.
            if (e.isUnthorized()) {
                result = RESULT_AUTH_FAILED;
            } else if (e.isSandboxDenied()) {
                result = NsObjectResult.RESULT_SANDBOX_DENIED;
            } else if (e.getHttpStatus() >= 500) {
                // 5xx server side fatal error, the same as network fail.
                Log.i(TAG, "Server error", e);
                result = showNetError ? RESULT_NETWORK_FAIL : RESULT_NOT_MODIFIED;
            } else {
                throw e;
            }
        } catch (ConnectionException e) {
            Log.d(TAG, "network error", e);
            // Connection failures follow the same showNetError rule as 5xx errors, so a screen
            // that already has data gets RESULT_NOT_MODIFIED.
            result = showNetError ? RESULT_NETWORK_FAIL : RESULT_NOT_MODIFIED;
        }

        // Failure results still carry parentDir; only RESULT_REFRESHED also carries an object
        // list.
        return new NsObjectResult(result, parentDir, nsObjList);
    }

    /**
     * Splits the query into words, strips double quotes from each, and keeps words of two or more
     * characters as keywords. Shorter non-empty words are collected as skipped. If any quote was
     * removed, a lone quote is put at the head of the skipped list. The joined keywords and one
     * chosen error tip make up the result.
     */
    public static KeywordResult checkQueryKeyword(String text) {
        List<String> keywords = new ArrayList<String>();
        List<String> skippedWords = new ArrayList<String>();

        boolean checkCrucialSymbols = false;
        // Newlines become spaces first. Splitting on a single space yields empty strings for runs
        // of spaces; those fail the length check and, being empty, are neither kept nor skipped.
        String[] words = text.replace('\n', ' ').split(" ");
        for (String word : words) {
            String fixWord = word.replace("\"", "");

            // Any removed quote sets the flag, even in a word made only of quotes that ends up
            // empty.
            if (fixWord.length() != word.length()) {
                checkCrucialSymbols = true;
            }

            if (isSearchWordsThreshold(fixWord)) {
                keywords.add(fixWord);
            } else if (fixWord.length() > 0) {
                skippedWords.add(fixWord);
            }
        }

        if (checkCrucialSymbols) {
            // Putting the quote first makes skipped exactly one quote character when quotes were
            // the only thing dropped, which the second tip branch tests.
            skippedWords.add(0, "\"");
        }

        String finalKeyword = "";
        String skipped = "";
        String errorTips = null;

        if (keywords.size() > 0) {
            // Keywords are rejoined with single spaces, so runs of spaces in the input collapse to
            // one.
            finalKeyword = componentsJoinedByString(keywords.toArray(), " ");
        }

        if (skippedWords.size() > 0) {
            skipped = componentsJoinedByString(skippedWords.toArray(), " ");
        }

        // Tips are chosen by priority. Example: input a "bc" d keeps keyword bc and skips a and d,
        // so skipped is " a d and the skipped-words tip is used. Input "ab" gives skipped equal to
        // a lone quote and the quotes-ignored tip. Input x leaves finalKeyword empty, so the
        // two-character tip wins.
        if (!isSearchWordsThreshold(finalKeyword)) {
            errorTips = NorravioGlobalHelper.context().getString(
                    R.string.search_keyword_must_have_at_least_two_characters);
        } else if ("\"".equals(skipped)) {
            errorTips = NorravioGlobalHelper.context().getString(
                    R.string.search_double_quotes_is_ignored);
        } else if (skipped.length() > 0) {
            errorTips = NorravioGlobalHelper.context().getString(
                    R.string.search_skipped_and_keyword_must_have_at_least_two_characters, skipped);
        }

        // KeywordResult recomputes isValid with the same threshold, so isValid is false exactly
        // when the first tip branch fired.
        return new KeywordResult(finalKeyword, errorTips);
    }

    /**
     * Runs a server search and folds each sandbox's outcome string into one int. The low bits stay
     * RESULT_OK and each problem type sets its own flag from bit 16 upward, so several sandboxes
     * can report different problems at once. Deleted hits are dropped. Every other hit becomes a
     * directory or file object, built with the current time, the item's version and mtime, and -1
     * for one builder argument. Each object is then paired with item.contents.
     */
    public static SearchFileResult startSearch(String keyword,
            NorravioPath path) {
        SearchFileResult searchFileResult;
        try {

            SearchRunResult result;
            result = NorravioRequestHelper.getSearchResults(keyword, path);
            int resultCode = SearchFileResult.RESULT_OK;
            List<SearchItemInfo> infos = new ArrayList<SearchItemInfo>();

            for (SearchRunResult.SandboxSearchResult sandboxSearchResult : result.results) {

                String resultStr = sandboxSearchResult.resultType;
                if (resultStr.equals("InvalidParams")) {
                    // Example: one sandbox reporting Timeout and another Skipped gives 1 | 1<<18 |
                    // 1<<21, whose low 16 bits are still RESULT_OK. Type strings not listed here
                    // add no flag.
                    resultCode |= SearchFileResult.RESULT_INVALID_PARAMS;
                } else if (resultStr.equals("UnknownError")) {
                    resultCode |= SearchFileResult.RESULT_UNKNOWN_ERROR;
                } else if (resultStr.equals("Timeout")) {
                    resultCode |= SearchFileResult.RESULT_TIMEOUT;
                } else if (resultStr.equals("IndexLocked")) {
                    resultCode |= SearchFileResult.RESULT_INDEX_LOCKED;
                } else if (resultStr.equals("IndexNotReady")) {
                    resultCode |= SearchFileResult.RESULT_INDEX_NOT_READY;
                } else if (resultStr.equals("Skipped")) {
                    resultCode |= SearchFileResult.RESULT_SKIPPED;
                }

                for (SearchRunResult.SearchResultItem item : sandboxSearchResult.items) {
                    if (!item.isDeleted) {
                        NorravioPath np;
                        // The sandbox is looked up in the local database by sndId once per hit,
                        // not once per sandbox result.
                        np = NorravioPath.fromNorravioPath(item.path,
                                NSSandboxDAO.getSandbox(sandboxSearchResult.sndId));
                        NorravioObject no;
                        if (item.isDir) {
                            no = new NorravioDirectory.Builder(np, NorravioTime.now(),
                                    item.version, -1, new NorravioTime(item.mtime)).build();
                        } else {
                            no = new NorravioFile.Builder(np,
                                    NorravioTime.now(), item.version, item.size, -1,
                                    new NorravioTime(item.mtime)).build();
                        }
                        infos.add(new SearchItemInfo(no, item.contents));
                    }
                }
            }

            // A missing or unrecognised type string becomes FNS through SearchType.parse.
            SearchType searchType = SearchType.parse(result.searchType);
            searchFileResult = new SearchFileResult(resultCode, searchType, infos);

        } catch (ConnectionException e) {
            Log.d(TAG, "Network error", e);
            // Failure results carry no search type and a null item list; handleSearchResult reads
            // the list only on its RESULT_OK branch.
            searchFileResult = new SearchFileResult(SearchFileResult.RESULT_NO_NETWORK, null, null);
        } catch (RequestException e) {
            if (e.isUnthorized()) {
                searchFileResult = new SearchFileResult(
                        SearchFileResult.RESULT_AUTH_FAILED, null, null);
            } else if (e.getHttpStatus() == HttpStatus.SC_FORBIDDEN) {

                // Among 403 responses only the DisabledForFreeUser error code means a free-account
                // restriction; any other 403 is reported as the whole search service being
                // disabled.
                if (e.getErrorCode().equals(
                        "DisabledForFreeUser")) {
                    /* search is disabled for free user */
                    searchFileResult = new SearchFileResult(
                            SearchFileResult.RESULT_DISABLED_FOR_FREE_USER, null, null);
                } else {
                    /* search service is disabled */
                    searchFileResult = new SearchFileResult(
                            SearchFileResult.RESULT_SERVICE_DISABLED, null, null);
                }
            } else if (e.getHttpStatus() >= 500) {
                // same as network fail.
                searchFileResult = new SearchFileResult(
                        SearchFileResult.RESULT_NO_NETWORK, null, null);
            } else {
                // Client errors that are neither unauthorized nor 403 are not mapped and leave
                // this method.
                throw e;
            }
        }

        return searchFileResult;
    }

    /**
     * Calls exactly one callback method for a SearchFileResult. Masking with 0xffff strips the
     * flag bits, so a RESULT_OK that carries RESULT_TIMEOUT still reaches the RESULT_OK case. Any
     * other base code raises FatalException.
     */
    public static void handleSearchResult(SearchFileResult searchFileResult, ISearchResult callback) {
        final int result = searchFileResult.result;
        final List<SearchItemInfo> fileItemList = searchFileResult.infos;

        LogUtils.d(TAG, "resultCode=" + result);
        switch (result & 0xffff) {
            case SearchFileResult.RESULT_OK:

                // The first matching flag in this order picks the message, so INVALID_PARAMS
                // together with SKIPPED shows the invalid-params tip. The chosen message reaches
                // only showNoResult; with any hits, showResults receives the whole result instead.
                int msgId = R.string.no_search_result_tip;
                if ((result & SearchFileResult.RESULT_INVALID_PARAMS) != 0) {
                    msgId = R.string.search_invalid_params_please_retype_keywords;
                } else if ((result & SearchFileResult.RESULT_UNKNOWN_ERROR) != 0) {
                    msgId = R.string.search_unknown_error_please_try_it_later;
                } else if ((result & SearchFileResult.RESULT_TIMEOUT) != 0) {
                    msgId = R.string.search_timeout_please_try_it_later;
                } else if ((result & SearchFileResult.RESULT_INDEX_LOCKED) != 0) {
                    msgId = R.string.search_indexing_please_try_it_later;
                } else if ((result & SearchFileResult.RESULT_INDEX_NOT_READY) != 0) {
                    // Both index states share one message.
                    msgId = R.string.search_indexing_please_try_it_later;
                } else if ((result & SearchFileResult.RESULT_SKIPPED) != 0) {
                    msgId = R.string.search_results_too_many_skipped_some_files;
                }

                // startSearch always supplies a list with RESULT_OK, so the size check does not
                // meet null for results built there.
                if (fileItemList.size() == 0) {
                    callback.showNoResult(msgId);
                } else {
                    callback.showResults(searchFileResult);
                }
                break;

            case SearchFileResult.RESULT_DISABLED_FOR_FREE_USER:
                callback.disableForFreeUser(
                        R.string.search_disabled_for_free_user);
                break;
            case SearchFileResult.RESULT_SERVICE_DISABLED:
                callback.searchServiceDisableTip(R.string.search_service_disabled_tip);
                break;
            case SearchFileResult.RESULT_AUTH_FAILED:
                callback.authFailed();
                break;
            case SearchFileResult.RESULT_NO_NETWORK:
                callback.networkErrorUnableToSearch(
                        R.string.network_error_unable_to_search);
                break;
            default:
                throw new FatalException("Unknown query result: " + (result & 0xffff));
        }

    }

    /**
     * Returns RESULT_DISK_FULL without downloading when the file size exceeds the total cache
     * size. Otherwise it runs the downloader and maps its failures to result codes. The cached
     * file is handed back only on RESULT_SUCCESS; every other outcome carries null.
     */
    public static DownloadFileResult downloadFile(NorravioFile nsFile, RemoteFileDownloader downloader) {
        int resultCode = DownloadFileResult.RESULT_UNDEFINED;
        File cachedFile = null;
        if (nsFile.getSize() > DirectoryUtils.getTotalCacheSize()) {
            resultCode = DownloadFileResult.RESULT_DISK_FULL;
        } else {
            try {
                resultCode = DownloadFileResult.RESULT_NO_NETWORK;
                cachedFile = downloader.run();
                resultCode = DownloadFileResult.RESULT_SUCCESS;
            } catch (ConnectionException e) {
                resultCode = DownloadFileResult.RESULT_NO_NETWORK;
            } catch (RequestException e) {
                if (e.isUnthorized()) {
                    resultCode = DownloadFileResult.RESULT_AUTH_FAILED;
                } else if (e.isSandboxDenied()) {
                    resultCode = DownloadFileResult.RESULT_SANDBOX_DENIED;
                } else if (e.getErrorCode().equals("ObjectNotFound")) {
                    resultCode = DownloadFileResult.RESULT_NOT_FOUND;
                } else if (e.getErrorCode().equals("TrafficRateExhausted")) {
                    resultCode = DownloadFileResult.RESULT_TRAFFIC_RATE_EXHAUSTED;
                } else if (e.getErrorCode().equals("AccountExpired")) {
                    resultCode = DownloadFileResult.RESULT_ACCOUNT_EXPIRED;
                } else if (e.getHttpStatus() >= 500) {
                    // same fault as network error
                    resultCode = DownloadFileResult.RESULT_NO_NETWORK;
                } else {
                    throw e;
                }
            } catch (ProcessAbortException e) {
                // An abort raised by the downloader is returned as RESULT_ABORT instead of
                // propagating.
                resultCode = DownloadFileResult.RESULT_ABORT;
            }
        }

        if (resultCode == DownloadFileResult.RESULT_SUCCESS) {
            return new DownloadFileResult(resultCode, nsFile, cachedFile);
        } else {
            return new DownloadFileResult(resultCode, nsFile, null);
        }
    }

    /**
     * Runs the directory downloader, which yields a temporary file, and maps failures much as
     * downloadFile does. On success the file is moved to the fixed zip path from getCompressFile
     * after any earlier file there is removed. No cache-size check is made before the download.
     */
    public static DownloadDirResult downloadDirectory(NorravioDirectory nsDir,
            RemoteDirDownloader downloader) {
        int resultCode = DownloadDirResult.RESULT_UNDEFINED;
        File tmpFile = null;
        try {
            tmpFile = downloader.run();
            resultCode = DownloadDirResult.RESULT_SUCCESS;
        } catch (ConnectionException e) {
            resultCode = DownloadDirResult.RESULT_NO_NETWORK;
        } catch (RequestException e) {
            if (e.isUnthorized()) {
                resultCode = DownloadDirResult.RESULT_AUTH_FAILED;
            } else if (e.isSandboxDenied()) {
                resultCode = DownloadDirResult.RESULT_SANDBOX_DENIED;
            } else if (e.getErrorCode().equals("ObjectNotFound")) {
                resultCode = DownloadDirResult.RESULT_NOT_FOUND;
            } else if (e.getErrorCode().equals("TooManyObjects")) {
                resultCode = DownloadDirResult.RESULT_TOO_MANY_OBJECTS;
            } else if (e.getErrorCode().equals("TooBigEntity")) {
                // the result stays undefined for a too big entity
            } else if (e.getErrorCode().equals("TrafficRateExhausted")) {
                resultCode = DownloadDirResult.RESULT_TRAFFIC_RATE_EXHAUSTED;
            } else if (e.getErrorCode().equals("AccountExpired")) {
                resultCode = DownloadDirResult.RESULT_ACCOUNT_EXPIRED;
            } else if (e.getHttpStatus() >= 500) {
                // same fault as network error
                resultCode = DownloadDirResult.RESULT_NO_NETWORK;
            } else {
                throw e;
            }
        } catch (ProcessAbortException e) {
            resultCode = DownloadDirResult.RESULT_ABORT;
        }

        if (resultCode == DownloadDirResult.RESULT_SUCCESS) {
            // A failed delete of the old zip is only logged, and the move below still runs.
            File compFile = getCompressFile(nsDir);
            if (compFile.exists()) {
                try {
                    DirectoryUtils.deleteRecursively(compFile);
                } catch (IOException e) {
                    // ignore
                    LogUtils.d(TAG, "Fail to delete " + compFile.getAbsolutePath());
                }
            }
            DirectoryUtils.forceMoveFile(tmpFile, compFile);
            return new DownloadDirResult(resultCode, nsDir, compFile);
        } else {
            return new DownloadDirResult(resultCode, nsDir, null);
        }
    }

    /**
     * Builds the zip path from the directory's object name alone. Example: a directory named docs
     * maps to docs.zip inside NORRAVIO_TMP_DIR.
     */
    public static File getCompressFile(NorravioDirectory nd) {
        String filename = nd.getPath().getObjectName() + ".zip";
        return new File(DirectoryUtils.NORRAVIO_TMP_DIR, filename);
    }

    /**
     * Accepts only an existing regular file of at most 524288000 bytes, which is 500 x 1024 x 1024
     * and is why the message shows 500. A file of exactly that size passes; one byte more gives
     * RESULT_UPPER_LIMIT. Directories and missing paths both give RESULT_FILE_NOT_FOUND. msg is
     * null only when canUpload is true.
     */
    public static CheckSourceFileResult checkSourceFileValid(File sourceFile) {

        int resultCode;
        /*
         * Check local file state. Only valid file could be enqueued.
         */
        String msg = null;
        boolean canUpload = false;
        if (sourceFile.isFile()) {
            if (sourceFile.length() > 524288000L) {
                resultCode = CheckSourceFileResult.RESULT_UPPER_LIMIT;
                String uploadFailedStr = NorravioGlobalHelper.context().getString(
                        R.string.upload_failed_source_file_too_big);
                msg = String.format(uploadFailedStr, sourceFile.getName(),
                        Long.valueOf(500L));
            } else {
                resultCode = CheckSourceFileResult.RESULT_CAN_UPLOAD;
                canUpload = true;
            }
        } else {
            resultCode = CheckSourceFileResult.RESULT_FILE_NOT_FOUND;
            String uploadFailedStr = NorravioGlobalHelper.context().getString(
                    R.string.upload_failed_source_file_not_found);
            msg = String.format(uploadFailedStr, sourceFile.getName());
        }

        return new CheckSourceFileResult(resultCode, msg, canUpload);
    }

    /**
     * Handles each builder in turn. The source is copied into the transport area unless it already
     * lives there, and the task is built. Then, in one transaction, an existing task for the same
     * path is removed, or finished tasks are trimmed once the table holds 50 or more, and the new
     * task is inserted. Only after that block does the replaced task's file get deleted and the
     * stored task go to the callback.
     */
    public static void fireNewUploadTask(List<TransTask.Builder> taskBuilders, ILaunchUploadTask fireTask) {
        for (TransTask.Builder tb : taskBuilders) {
            // A failing precondition throws before any copy or database work for this builder;
            // earlier builders in the list are already inserted and launched.
            Preconditions.checkNotNull(tb.getSourceFile());
            Preconditions.checkArgument(tb.isUploadTask());

            if (!DirectoryUtils.isTransportFile(tb.getSourceFile())) {
                File transFile;
                transFile = DirectoryUtils.copyFileForTransport(tb.getSourceFile());
                tb.setSourceFile(transFile);
            }

            TransTask task = tb.build();
            File duplicateTransFile = null;

            final SQLiteDatabase db = NorravioGlobalHelper.instance().getDB();
            db.beginTransaction();
            try {
                TransTask duplicateTask = TransTaskDao.findByPath(db, task.getPath());
                // A task for the same path is replaced instead of added, so the count does not
                // grow and the trimming branch is skipped.
                if (duplicateTask != null) {
                    duplicateTransFile = duplicateTask.getSourceFile();
                    TransTaskDao.delete(db, duplicateTask);
                } else {
                    int count = TransTaskDao.countTasks(db);
                    // Example: with 50 tasks, 50 + 1 - 50 = 1 finished task is requested for
                    // deletion. With 53, 4 are requested, which brings the count back to 50 after
                    // the insert if that many finished tasks exist.
                    if (count >= 50) {
                        // 删除旧任务
                        List<TransTask> toDeleteTasks = TransTaskDao.listRecentFinished(db, count + 1
                                - 50);
                        LogUtils.v(TAG, "Delete expired tasks: " + toDeleteTasks.size());
                        for (TransTask t : toDeleteTasks) {
                            TransTaskDao.delete(db, t);
                        }
                    }
                }

                task = TransTaskDao.insert3(db, task);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

            // 删除临时文件
            if (duplicateTransFile != null && duplicateTransFile.isFile()) {
                // Runs only once the transaction block has finished without an exception, so the
                // old file is removed after its replacement is stored; the delete result is not
                // checked.
                duplicateTransFile.delete();
            }

            fireTask.executeUploadTask(task);
        }
    }

    /**
     * Requires a persisted task, then calls exactly one callback. With wifi-only mode and no wifi,
     * uploadWifiOnlyButInvalid is called. Without wifi-only mode and with no network at all,
     * uploadNetworkButInvalid is called. Otherwise executeFireTask runs, which includes wifi-only
     * mode with wifi present, since the second check applies only when wifiOnly is false.
     */
    public static void fireTask(TransTask task, IFireTask fireTask) {
        Preconditions.checkArgument(task.isInPersistentState(), "The task is not in persistent state");

        boolean wifiOnly = NorravioGlobalHelper.instance().isUploadWifiOnly();
        Context context_ = NorravioGlobalHelper.context();
        if (wifiOnly && !NorravioNetUtils.isWifiNetworkAvailable(context_)) {
            fireTask.uploadWifiOnlyButInvalid();
            return;
        }

        if (!wifiOnly && !NorravioNetUtils.isNetworkAvailable(context_)) {
            fireTask.uploadNetworkButInvalid();
            return;
        }

        fireTask.executeFireTask();
    }

    public static void executeUploadTask(NorravioPath path, File transFile, ILaunchUploadTask launchUploadTask) {
        // The parent's etag is invalidated before the task is inserted, and the single RUNNING
        // builder returned is what fireNewUploadTask stores and launches.
        List<TransTask.Builder> taskBuilders = invalidParentEtag(path, transFile);
        fireNewUploadTask(taskBuilders, launchUploadTask);
    }

    public static void changeTransState(TransTask transTask, TransTask.TransStatus targetState) {
        // transTask must be in persistent mode for now
        Preconditions.checkArgument(transTask.isInPersistentState(),
                "The task is not persistent");

        // Returning early on an unchanged status means the ERROR file delete and the DONE finish
        // time happen only on an actual transition.
        if (transTask.getStatus() == targetState) {
            return;
        }

        if (targetState == TransTask.TransStatus.ERROR) {
            // Entering ERROR deletes the task's source file before the new status is saved.
            transTask.getSourceFile().delete();
        }

        if (targetState == TransTask.TransStatus.DONE) {
            transTask.setFinishTime(NorravioTime.now());
        }

        // The in-memory task always takes the new status, but the row is written only if findById
        // still finds it, so a task deleted meanwhile, as fireNewUploadTask does with duplicates,
        // is not written.
        transTask.setStatus(targetState);
        final SQLiteDatabase db = NorravioGlobalHelper.instance().getDB();
        db.beginTransaction();
        try {
            TransTask latest = TransTaskDao.findById(db, transTask.getId());
            if (latest != null) {
                TransTaskDao.update(db, transTask);
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Both arguments must be non-null. Invalidates the parent directory's etag first, then returns
     * a one-element list with a builder for tarPath in RUNNING status whose source is transFile.
     */
    public static List<TransTask.Builder> invalidParentEtag(NorravioPath tarPath, File transFile) {
        /*
         * Sanity check
         */
        Preconditions.checkArgument(tarPath != null);
        Preconditions.checkArgument(transFile != null);

        /*
         * Invalid the etag of the parent directory if needed
         */
        NorravioPath parentPath = tarPath.getParent();
        // A parent missing from the database is only logged by this overload, so building the task
        // still goes ahead.
        invalidParentEtag(parentPath);

        List<TransTask.Builder> taskBuilders = new ArrayList<TransTask.Builder>();
        /*
         * Create the task builder instance. Only one instance is needed.
         */
        TransTask.Builder tb = new TransTask.Builder(
                tarPath, true, TransTask.TransStatus.RUNNING);
        tb.setSourceFile(transFile);
        taskBuilders.add(tb);
        return taskBuilders;
    }

    /**
     * Looks up the parent and invalidates its etag in one transaction; if the parent is not
     * stored, nothing is changed and no exception leaves the method.
     */
    public static void invalidParentEtag(NorravioPath parentPath) {
        final SQLiteDatabase db = NorravioGlobalHelper.instance().getDB();

        db.beginTransaction();
        try {
            NorravioDirectory parentDir = NorravioObjectDAO.getDir(db, parentPath);
            NorravioObjectDAO.invalidEtag(db, parentDir);
            db.setTransactionSuccessful();
        } catch (NorravioObjectNotFoundException e) {
            Log.i(TAG, "Parent not exists: " + e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Loads the task by id and, if it exists and reports ready, sets its status to RUNNING and
     * saves it. Missing or not-ready tasks are logged and left alone. Their early returns end the
     * transaction unmarked, after no writes.
     */
    public static void makeSureTransTask(long taskId) {
        final SQLiteDatabase db = NorravioGlobalHelper.instance().getDB();
        db.beginTransaction();
        try {

            LogUtils.v(TAG, "UploadTask started, id = " + taskId);
            TransTask transTask = TransTaskDao.findById(db, taskId);
            if (transTask == null) {
                LogUtils.v(TAG, "Task id = " + taskId
                        + " does not exist in db, ignore this task");
                return;
            }

            if (!transTask.isReady()) {
                LogUtils.v(TAG, transTask
                        + ", which is not ready to be executed. Just ignore it");
                return;
            }

            // Writes only when the status differs, so an already running task causes no update.
            if (transTask.getStatus() != TransTask.TransStatus.RUNNING) {
                transTask.setStatus(TransTask.TransStatus.RUNNING);
                TransTaskDao.update(db, transTask);
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * After an upload, turns the server metadata into a local object under the task path's parent
     * directory and replaces the stored row in one transaction. Returns null without writing when
     * the parent directory is not stored or a directory already occupies the target path.
     * Otherwise it returns the stored file.
     */
    public static NorravioFile updateDbAndCache(TransTask transTask, ObjectMetadata om) {
        final SQLiteDatabase db = NorravioGlobalHelper.instance().getDB();
        NorravioFile destNSFile = null;
        db.beginTransaction();
        try {
            NorravioDirectory parentDir;
            parentDir = NorravioObjectDAO.getDir(db, transTask.getPath().getParent());

            NorravioObject destObject = NorravioObjectDAO.get(db,
                    transTask.getPath());
            // An existing file at the path is overwritten by replace below, while a directory of
            // the same name stops the update.
            if (destObject != null && destObject instanceof NorravioDirectory) {
                Log.i(TAG, "Duplicated directory name: " + transTask.getPath());
                return null;
            }

            // The parent's database id ties the new object to its directory, which is why the
            // parent lookup has to succeed first.
            destObject = om.toNorravioObject(NorravioTime.now(), parentDir.getId());
            destNSFile = (NorravioFile) destObject;
            NorravioObjectDAO.replace(db, destObject);

            db.setTransactionSuccessful();
        } catch (NorravioObjectNotFoundException e) {
            Log.i(TAG, "The parent directory is missed", e);
            return null;
        } finally {
            db.endTransaction();
        }
        return destNSFile;
    }

    /**
     * Receives the outcome of handleSearchResult; each int argument is a string resource id chosen
     * there.
     */
    public interface ISearchResult {
        public void showNoResult(int msgId);

        public void showResults(SearchFileResult searchFileResult);

        public void authFailed();

        public void disableForFreeUser(int tipId);

        public void searchServiceDisableTip(int tipId);

        public void networkErrorUnableToSearch(int tipId);

    }

    /**
     * Called by fireNewUploadTask once per builder, after that task has been stored.
     */
    public interface ILaunchUploadTask {
        public void executeUploadTask(TransTask task);
    }

    /**
     * fireTask calls exactly one of these methods each time its precondition passes.
     */
    public interface IFireTask {
        public void executeFireTask();

        public void uploadWifiOnlyButInvalid();

        public void uploadNetworkButInvalid();
    }

    /**
     * Holds a single transport result code. Its numbering differs from DownloadFileResult, where 6
     * is RESULT_NOT_FOUND while here 6 is RESULT_FILE_NOT_FOUND, so codes must not be mixed across
     * these classes.
     */
    public static class TransportResult {
        public final int resultCode;

        public static final int RESULT_UNDEFINED = -1;
        public static final int RESULT_SUCCESS = 1;
        public static final int RESULT_NO_NETWORK = 2;
        public static final int RESULT_AUTH_FAILED = 3;
        public static final int RESULT_DISK_FULL = 4;
        public static final int RESULT_ABORT = 5;
        public static final int RESULT_FILE_NOT_FOUND = 6;
        public static final int RESULT_TOO_MANY_OBJECTS = 7;
        public static final int RESULT_SANDBOX_DENIED = 8;
        public static final int RESULT_TRAFFIC_RATE_EXHAUSTED = 9;
        public static final int RESULT_ACCOUNT_EXPIRED = 10;
        public static final int RESULT_DUPLICATE_NAME = 11;
        public static final int RESULT_TOO_BIG_ENTITY = 12;
        public static final int RESULT_INTERNAL_SERVER_ERROR = 13;
        public static final int RESULT_NS_OBJECT_NOT_FOUND = 14;

        public TransportResult(int resultCode) {
            this.resultCode = resultCode;
        }
    }

    /**
     * checkSourceFileValid sets canUpload to true exactly when resultCode is RESULT_CAN_UPLOAD;
     * code outside this class can name only RESULT_UPPER_LIMIT among the codes.
     */
    public static class CheckSourceFileResult {
        public final int resultCode;
        public final String msg;
        public final boolean canUpload;

        private static final int RESULT_CAN_UPLOAD = 231;
        private static final int RESULT_FILE_NOT_FOUND = 313;

        public static final int RESULT_UPPER_LIMIT = 102;

        public CheckSourceFileResult(int resultCode,
                                     String msg,
                                     boolean canUpload) {
            this.resultCode = resultCode;
            this.msg = msg;
            this.canUpload = canUpload;
        }
    }

    public static class KeywordResult {
        public final String keyword;
        public final String errorMsg;
        public final boolean isValid;

        /**
         * errorMsg can be non-null even when isValid is true, for skipped words or ignored quotes.
         */
        public KeywordResult(String keyword, String errorMsg) {
            this.keyword = keyword;
            this.errorMsg = errorMsg;
            isValid = isSearchWordsThreshold(keyword);
        }
    }

    /**
     * result packs a base code in its low 16 bits and, with RESULT_OK, problem flags from bit 16
     * upward. searchType and infos are null on every failure result built by startSearch.
     */
    public static class SearchFileResult {
        public static final int RESULT_OK = 1;
        public static final int RESULT_DISABLED_FOR_FREE_USER = 2;
        public static final int RESULT_SERVICE_DISABLED = 3;
        /**
         * 256 and 512 still lie below bit 16, so masking with 0xffff in handleSearchResult keeps
         * them intact.
         */
        public static final int RESULT_AUTH_FAILED = 256;
        public static final int RESULT_NO_NETWORK = 512;

        ////// RESULT_OK additional//////
        public static final int RESULT_INVALID_PARAMS = 1 << 16;

        public static final int RESULT_UNKNOWN_ERROR = 1 << 17;
        public static final int RESULT_TIMEOUT = 1 << 18;
        public static final int RESULT_INDEX_LOCKED = 1 << 19;
        public static final int RESULT_INDEX_NOT_READY = 1 << 20;
        public static final int RESULT_SKIPPED = 1 << 21;
        ////// end of RESULT_OK additional//////

        public final int result;
        public final SearchType searchType;
        public final List<SearchItemInfo> infos;

        public SearchFileResult(int result, SearchType searchType, List<SearchItemInfo> infos) {
            this.result = result;
            this.searchType = searchType;
            this.infos = infos;
        }
    }

    /**
     * downloadFile sets the cached file only when the result is RESULT_SUCCESS.
     */
    public static class DownloadFileResult {
        /**
         * The result code of remote norravio file download operation. Some of them
         * indicate that the there is some client side problems.
         */
        public static final int RESULT_UNDEFINED = -1;
        public static final int RESULT_SUCCESS = 1;
        public static final int RESULT_NO_NETWORK = 2;
        public static final int RESULT_AUTH_FAILED = 3;
        public static final int RESULT_DISK_FULL = 4;
        public static final int RESULT_ABORT = 5;
        public static final int RESULT_NOT_FOUND = 6;
        public static final int RESULT_SANDBOX_DENIED = 7;
        public static final int RESULT_TRAFFIC_RATE_EXHAUSTED = 8;
        public static final int RESULT_ACCOUNT_EXPIRED = 9;

        private final int result_;
        private final NorravioFile norravioFile_;

        /**
         * The path of cache file. If there is some client side problems, it will be
         * null.
         */
        private final File cachePath_;

        public DownloadFileResult(int result, NorravioFile norravioFile, File cachePath) {
            this.result_ = result;
            this.norravioFile_ = norravioFile;
            this.cachePath_ = cachePath;
        }

        public int getResult() {
            return result_;
        }

        /**
         * @return the norravioFile
         */
        public NorravioFile getNorravioFile() {
            return norravioFile_;
        }

        /**
         * @return the cachePath
         */
        public File getCachedFile() {
            return cachePath_;
        }
    }

    /**
     * On success downloadDirectory stores the zip path from getCompressFile as the downloaded
     * file; on any other result it stores null.
     */
    public static class DownloadDirResult {
        /**
         * The result code of remote norravio directory download operation. Some of
         * them indicates that there is some client side problems.
         */
        public static final int RESULT_UNDEFINED = -1;
        public static final int RESULT_SUCCESS = 1;
        public static final int RESULT_NO_NETWORK = 2;
        public static final int RESULT_AUTH_FAILED = 3;
        public static final int RESULT_DISK_FULL = 4;
        public static final int RESULT_ABORT = 5;
        public static final int RESULT_NOT_FOUND = 6;
        public static final int RESULT_TOO_MANY_OBJECTS = 7;
        public static final int RESULT_SANDBOX_DENIED = 8;
        public static final int RESULT_TRAFFIC_RATE_EXHAUSTED = 9;
        public static final int RESULT_ACCOUNT_EXPIRED = 10;

        private final int mResult;
        private final NorravioDirectory mNorravioDirectory;
        private final File mDownloadedFile;

        public DownloadDirResult(int result, NorravioDirectory nsDir, File file) {
            this.mResult = result;
            this.mNorravioDirectory = nsDir;
            this.mDownloadedFile = file;
        }

        /**
         * @return the mResult
         */
        public int getResult() {
            return mResult;
        }

        /**
         * @return the mNorravioDirectory
         */
        public NorravioDirectory getNorravioDirectory() {
            return mNorravioDirectory;
        }

        /**
         * @return the downloadedFile
         */
        public File getDownloadedFile() {
            return mDownloadedFile;
        }
    }

    public static class NsObjectResult {
        public final int resultCode;
        public final NorravioDirectory dir;
        public final List<NorravioObject> objects;

        public static final int RESULT_UNDEFINED = -1;
        public static final int RESULT_REFRESHED = 1;
        public static final int RESULT_NOT_MODIFIED = 2;
        public static final int RESULT_NO_NETWORK = 3;
        public static final int RESULT_AUTH_FAILED = 4;
        public static final int RESULT_DIR_NOT_EXISTS = 5;
        public static final int RESULT_SANDBOX_DENIED = 6;

        /**
         * Throws through Preconditions if a RESULT_REFRESHED result lacks its directory or object
         * list; other codes accept nulls.
         */
        public NsObjectResult(int resultCode, NorravioDirectory dir, List<NorravioObject> objects) {
            if (resultCode == RESULT_REFRESHED) {
                Preconditions.checkNotNull(dir);
                Preconditions.checkNotNull(objects);
            }
            this.resultCode = resultCode;
            this.dir = dir;
            this.objects = objects;
        }
    }

    /**
     * Outcomes of listSandboxesFromServer; CHANGED versus UNCHANGED comes from merging the server
     * list into the local database.
     */
    public static enum SandboxResult {
        RESULT_CHANGED, RESULT_UNCHANGED,
        RESULT_NO_NETWORK, RESULT_AUTH_FAILED;
    }

    public enum SearchType {
        FNS, FTS;

        private static final Map<String, SearchType> typeMap_ =
                new HashMap<String, SearchType>(2);

        static {
            typeMap_.put("FNS", FNS);
            typeMap_.put("FTS", FTS);
        }

        /**
         * Matches only the exact strings FNS and FTS; anything else, including null or lowercase,
         * falls back to FNS.
         */
        public static SearchType parse(String str) {
            SearchType type = typeMap_.get(str);
            if (type == null) {
                type = FNS;
            }

            return type;
        }
    }

    static boolean isSearchWordsThreshold(String keyword) {
        // Counts length in UTF-16 code units and rejects null; two characters is the minimum.
        return keyword != null && keyword.length() >= 2;
    }

    /**
     * The keyword argument is the separator. Each element is appended followed by it, then one
     * trailing character is deleted. Example: [ab, cd] with a space builds "ab cd " and trims to
     * "ab cd". Both callers pass a one-character separator, which matches the single-character
     * trim.
     */
    private static String componentsJoinedByString(Object[] target, String keyword) {
        String finalStr = "";
        if (target == null || target.length == 0) {
            return finalStr;
        }

        StringBuilder sb = new StringBuilder();
        for (Object obj : target) {
            sb.append(obj.toString()).append(keyword);
        }
        sb.deleteCharAt(sb.length() - 1);
        finalStr = sb.toString();

        return finalStr;
    }

    private static final class UploadRequest {
        private final HttpUriRequest uriRequest_;
        private final long taskId_;

        /**
         * Rejects a null request and a task id of -1.
         */
        public UploadRequest(HttpUriRequest uriRequest, long taskId) {
            Preconditions.checkArgument(uriRequest != null);
            Preconditions.checkArgument(taskId != -1L);

            this.uriRequest_ = uriRequest;
            this.taskId_ = taskId;
        }

        /**
         * @return the taskId
         */
        public long getTaskId() {
            return taskId_;
        }

        /**
         * @return the uriRequest
         */
        public HttpUriRequest getUriRequest() {
            return uriRequest_;
        }
    }


    /**
     * This is a non-static inner class, so instances need an enclosing DataManager. sendMsg does
     * nothing unless a subclass overrides it.
     */
    public abstract class AbsTransport {

        abstract void overTransportMaxSize(TransTask task, long size);

        public abstract void updateUploadResult(UploadRequest request);

        abstract void isNotFile(TransTask task);

        void sendMsg(long taskId, int progress) {
        }
    }
}
