/*
 * Serves the signed-in account's cloud sandboxes, folders and files to the Android document picker
 * through the DocumentsProvider callbacks, building each answer as a MatrixCursor. Sandbox and
 * folder listings take two passes. The first query returns a loading cursor and queues a
 * background task on the executor. That task stores a server result in a shared field and then
 * notifies the cursor's URI. The re-query that follows reads that field, builds rows and clears
 * it. Search works the same way, keyed on searchKeyword, and opening a document runs on the same
 * executor while the caller blocks.
 */
package norravio.android.provider;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import norravio.android.AccountManager2;
import norravio.android.R;
import norravio.android.common.IconResolver;
import norravio.android.common.NorravioPath;
import norravio.android.common.RecentlyOpenedFile;
import norravio.android.common.RecentlyOpenedFileList;
import norravio.android.common.exceptions.FatalException;
import norravio.android.common.exceptions.MessageDecoder;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.ObjectDao;
import norravio.android.delegate.DataManager;
import norravio.android.fileinfo.PromptSource;
import norravio.android.utils.CollectionUtils;
import norravio.android.utils.FileUtils2;
import norravio.android.utils.Logger;
import norravio.android.utils.NetworkUtils;
import norravio.android.utils.PassCodeHelper;
import norravio.android.utils.ProcessUtils;
import norravio.android.utils.SandboxManager;
import norravio.android.utils.TextDecoder;
import norravio.android.v2.service.uploadfiles.UploadFilesPrepareService;
import norravio.android.v2.service.uploadfiles.UploadFilesService;

public class NorravioCloudProvider
  extends DocumentsProvider
  implements PromptSource
{
  private static final int INITIAL_STATE = 1;
  private static final String EMPTY = "";
  private static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;
  /**
   * Used as both core and maximum pool size, so the executor keeps one thread per available
   * processor.
   */
  private static int processorCount = Runtime.getRuntime().availableProcessors();
  /**
   * Columns returned by queryRoots when the caller passes a null projection.
   */
  private static final String[] DEFAULT_ROOT_PROJECTION = {
      DocumentsContract.Root.COLUMN_ROOT_ID, DocumentsContract.Root.COLUMN_MIME_TYPES,
      DocumentsContract.Root.COLUMN_FLAGS, DocumentsContract.Root.COLUMN_ICON,
      DocumentsContract.Root.COLUMN_TITLE, DocumentsContract.Root.COLUMN_SUMMARY,
      DocumentsContract.Root.COLUMN_DOCUMENT_ID, DocumentsContract.Root.COLUMN_AVAILABLE_BYTES};
  /**
   * Columns for document queries when the caller passes a null projection; every document-level
   * query resolves its projection through resolveDocumentProjection.
   */
  private static final String[] DEFAULT_DOCUMENT_PROJECTION = {
      DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_MIME_TYPE,
      DocumentsContract.Document.COLUMN_DISPLAY_NAME, DocumentsContract.Document.COLUMN_LAST_MODIFIED,
      DocumentsContract.Document.COLUMN_FLAGS, DocumentsContract.Document.COLUMN_SIZE,
      DocumentsContract.Document.COLUMN_ICON};
  /**
   * Only the extensions MimeTypeMap recognises contribute a MIME type in getSupportedMimeTypes.
   */
  private static final String[] SUPPORTED_EXTENSIONS = {
      "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "jpg", "jpeg", "png"};
  /**
   * Written by DirectoryLoadTask on an executor thread and cleared by queryDirectoryChildren after
   * its rows are built; while it is null, listings come from the local database.
   */
  DataManager.NsObjectResult pendingDirectory;
  /**
   * Server refresh outcome written by SandboxRefreshTask; querySandboxes reads it once and resets
   * it to null.
   */
  DataManager.SandboxResult sandboxResult;
  /**
   * Held search outcome; querySearchDocuments turns it into rows only when searchKeyword matches
   * the query, then clears it.
   */
  DataManager.SearchFileResult searchResult;
  /**
   * Keyword that searchResult belongs to; a query with another keyword schedules a new search
   * instead of showing the held result.
   */
  String searchKeyword;
  /**
   * Created in onCreate, so loads, searches and openDocument all depend on onCreate having
   * returned true.
   */
  ThreadPoolExecutor executor;
  /**
   * True only when AccountManager2 initialised without throwing; isReady requires it before
   * queryRoots will publish a root.
   */
  private boolean initialized;
  /**
   * Unbounded, so tasks beyond the thread count wait in the queue rather than being rejected.
   */
  private final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
  /**
   * Flips on each sandbox or folder query. False means the next query starts a background load;
   * true means the next one is the re-query that shows its result. It is shared by querySandboxes
   * and queryDirectoryChildren.
   */
  private boolean loadRequested = false;
  
  /**
   * Static forwarders that let other classes in this package reach the private newPromptCursor,
   * openFile and addObjectRow of a given provider.
   */
  static MatrixCursor createPromptCursor(NorravioCloudProvider provider, String[] projection, PromptSource.Prompt prompt, String message)
  {
    return provider.newPromptCursor(projection, prompt, message);
  }
  
  static ParcelFileDescriptor openDescriptor(NorravioCloudProvider provider, File file, String mode)
    throws IOException
  {
    return provider.openFile(file, mode);
  }
  
  static void appendObjectRow(NorravioCloudProvider provider, MatrixCursor cursor, String account, NorravioObject object)
  {
    provider.addObjectRow(cursor, account, object);
  }
  
  /**
   * Notifies observers of the roots URI without requesting a sync, so a picker holding queryRoots
   * results re-queries; being static it needs only a Context.
   */
  public static void notifyRootsChanged(Context context)
  {
    context.getContentResolver().notifyChange(DocumentsContract.buildRootsUri(""), null, false);
  }
  
  /**
   * Read on every call, so each row carries the account name current at query time.
   */
  static String currentAccount()
  {
    return AccountManager2.getInstance().getAccountName();
  }
  
  /**
   * A null projection means all default columns; a non-null one is used as given.
   */
  private static String[] resolveRootProjection(String[] projection)
  {
    if (projection != null) {
      return projection;
    }
    return DEFAULT_ROOT_PROJECTION;
  }
  
  private static String[] resolveDocumentProjection(String[] projection)
  {
    if (projection != null) {
      return projection;
    }
    return DEFAULT_DOCUMENT_PROJECTION;
  }
  
  /**
   * Returns false in any process other than the main one, leaving executor unset there. A failed
   * account initialisation only clears initialized: the provider still reports success and builds
   * its executor, and queryRoots then shows no root. Core and maximum sizes are equal, so the
   * one-second keep-alive never retires a thread.
   */
  @Override
  public boolean onCreate()
  {
    if (!ProcessUtils.isMainProcess(getContext())) {
      return false;
    }
    try
    {
      AccountManager2.getInstance().init(getContext());
      this.initialized = true;
    }
    catch (Exception e)
    {
      this.initialized = false;
    }
    // Runs on every main-process creation, whether or not account initialisation succeeded.
    UploadFilesService.startUploadIfEnabled(getContext());
    int poolSize = processorCount;
    this.executor = new ThreadPoolExecutor(poolSize, poolSize, 1L, KEEP_ALIVE_UNIT, this.workQueue);
    return true;
  }
  
  /**
   * Returns a cursor with no rows until the account is logged in and initialised; after that it
   * holds the single root built by addRootRow.
   */
  @Override
  public Cursor queryRoots(String[] projection)
  {
    Logger.debug("", MessageDecoder.decode((Object) ""));
    MatrixCursor cursor = new MatrixCursor(resolveRootProjection(projection));
    if (!isReady()) {
      return cursor;
    }
    addRootRow(cursor);
    return cursor;
  }
  
  /**
   * Resolves the ID in a fixed order: the root document, then a sandbox, and otherwise a stored
   * object, so an ID matching the root never reaches the sandbox or object lookup. Each path adds
   * exactly one row.
   */
  @Override
  public Cursor queryDocument(String documentId, String[] projection)
  {
    Logger.debug("", new StringBuilder().insert(0, TextDecoder.decode((Object) "")).append(documentId)
        .append(MessageDecoder.decode((Object) "")).append(projection).toString());
    MatrixCursor cursor = new MatrixCursor(resolveDocumentProjection(projection));
    String account = currentAccount();
    if (DocumentIds.isRootDocument(documentId))
    {
      addSpecialRootRow(cursor, account);
      return cursor;
    }
    NSSandbox sandbox = DocumentIds.getSandbox(documentId);
    if (sandbox != null)
    {
      addSandboxRow(cursor, account, sandbox);
      return cursor;
    }
    addObjectRow(cursor, account, DocumentIds.getObject(documentId));
    return cursor;
  }
  
  /**
   * Checks run in order. No network gives an error prompt, the root lists sandboxes, and an
   * enabled pass code gives an error prompt; anything else lists a folder. Because the root check
   * comes before the pass-code check, the sandbox list still shows while a pass code is enabled,
   * but folder contents do not.
   */
  @Override
  public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder)
    throws FileNotFoundException
  {
    Logger.debug("", new StringBuilder().insert(0, TextDecoder.decode((Object) "")).append(parentDocumentId)
        .append(MessageDecoder.decode((Object) "")).append(sortOrder).toString());
    if (!NetworkUtils.isNetworkAvailable(getContext())) {
      return newPromptCursor(resolveDocumentProjection(projection), PromptSource.Prompt.ERROR,
          getContext().getString(R.string.network_error_unable_to_load_folder));
    }
    if (DocumentIds.isRootDocument(parentDocumentId)) {
      return querySandboxes(projection);
    }
    if (PassCodeHelper.isPassCodeEnabled()) {
      return newPromptCursor(resolveDocumentProjection(projection), PromptSource.Prompt.ERROR,
          getContext().getString(R.string.file_protected_by_pass_code));
    }
    return queryDirectoryChildren(parentDocumentId, projection);
  }
  
  /**
   * Does the work in OpenFileCallable on the executor and blocks the calling thread on the future.
   * Interruption, cancellation and failure inside the callable all become FileNotFoundException,
   * the only checked exception this callback declares.
   */
  @Override
  public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal)
    throws FileNotFoundException
  {
    Logger.debug("", new StringBuilder().insert(0, TextDecoder.decode((Object) "")).append(documentId)
        .append(MessageDecoder.decode((Object) "")).append(mode).toString());
    Future future = this.executor.submit(new OpenFileCallable(this, documentId, mode));
    if (signal != null) {
      // The signal cancels the future through FutureCancelListener; without a signal the wait ends
      // only when the callable finishes.
      signal.setOnCancelListener(new FutureCancelListener(this, future));
    }
    try
    {
      return (ParcelFileDescriptor) future.get();
    }
    catch (InterruptedException e)
    {
      Logger.warn("", TextDecoder.decode((Object) ""));
      throw new FileNotFoundException();
    }
    catch (CancellationException e)
    {
      Logger.warn("", MessageDecoder.decode((Object) ""));
      throw new FileNotFoundException();
    }
    catch (ExecutionException e)
    {
      Logger.error("", TextDecoder.decode((Object) ""), e);
      throw new FileNotFoundException();
    }
  }
  
  /**
   * A null request gives an empty cursor, and an invalid keyword gives an info prompt with its
   * errorMsg. A missing result, or one for a different keyword, returns a loading cursor and
   * schedules a search. A held result for the same keyword is turned into rows by
   * SearchResultsCallback. For example, a query for "abc" with nothing held shows loading; once
   * searchResult is held and searchKeyword is "abc", the re-query for "abc" shows rows.
   */
  @Override
  public Cursor querySearchDocuments(String rootId, String query, String[] projection)
  {
    Logger.debug("", new StringBuilder().insert(0, MessageDecoder.decode((Object) "")).append(rootId)
        .append(TextDecoder.decode((Object) "")).append(query).toString());
    String[] resolvedProjection = resolveDocumentProjection(projection);
    MatrixCursor cursor = new MatrixCursor(resolveDocumentProjection(projection));
    DataManager.KeywordResult request = DataManager.checkQueryKeyword(query);
    if (request == null) {
      return cursor;
    }
    if (!request.isValid) {
      return newPromptCursor(resolveDocumentProjection(projection), PromptSource.Prompt.INFO, request.errorMsg);
    }
    // no result for this query yet: show a loading cursor and start the search in the background
    if (this.searchResult == null || !request.keyword.equals(this.searchKeyword))
    {
      MatrixCursor loadingCursor = newPromptCursor(resolveDocumentProjection(projection), PromptSource.Prompt.LOADING, null);
      scheduleSearch(loadingCursor, rootId, request.keyword);
      return loadingCursor;
    }
    SearchResultsCallback task = new SearchResultsCallback(this, resolvedProjection);
    DataManager.handleSearchResult(this.searchResult, task);
    MatrixCursor resultCursor = task.getCursor();
    // Clearing the result means a later query for the same keyword starts a fresh search rather
    // than reusing these rows.
    this.searchResult = null;
    return resultCursor;
  }
  
  /**
   * Logs the request and delegates to the DocumentsProvider base implementation.
   */
  @Override
  public AssetFileDescriptor openDocumentThumbnail(String documentId, Point sizeHint, CancellationSignal signal)
    throws FileNotFoundException
  {
    Logger.debug("", new StringBuilder().insert(0, MessageDecoder.decode((Object) "")).append(documentId).toString());
    return super.openDocumentThumbnail(documentId, sizeHint, signal);
  }
  
  /**
   * The new path is the parent's path, either a sandbox root or the parent object's path, plus
   * displayName, passed through buildAndCheckPath. An empty local file with that name is made in
   * the cache directory and queued with the parent path for upload preparation. The returned ID
   * comes from the remote path, so it is handed back before any upload finishes. Without network
   * it throws before touching anything.
   */
  @Override
  public String createDocument(String parentDocumentId, String mimeType, String displayName)
    throws FileNotFoundException
  {
    Logger.debug("", new StringBuilder().insert(0, MessageDecoder.decode((Object) ""))
        .append(parentDocumentId).append(TextDecoder.decode((Object) "")).append(mimeType)
        .append(MessageDecoder.decode((Object) "")).append(displayName).toString());
    if (!NetworkUtils.isNetworkAvailable(getContext())) {
      throw new FileNotFoundException();
    }
    NSSandbox sandbox = DocumentIds.getSandbox(parentDocumentId);
    NorravioPath path;
    if (sandbox != null) {
      path = NorravioPath.buildAndCheckPath(NorravioPath.getRoot(sandbox), displayName);
    } else {
      path = NorravioPath.buildAndCheckPath(DocumentIds.getObject(parentDocumentId).getPath(), displayName);
    }
    // resolveCacheFile throws if displayName would place the file outside the cache directory.
    File file = resolveCacheFile(displayName);
    try
    {
      file.createNewFile();
      file.setReadable(true);
      file.setWritable(true);
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    UploadFilesPrepareService.enqueue(getContext(), path.getParent(), file.getAbsolutePath());
    return DocumentIds.buildDocumentIdForPath(currentAccount(), path);
  }
  
  /**
   * Lists at most the first five recently opened entries, each looked up by path: eight entries
   * give rows for indexes 0 to 4, and three entries give three rows. rootId is not used.
   */
  @Override
  public Cursor queryRecentDocuments(String rootId, String[] projection)
  {
    List<RecentlyOpenedFile> recentlyOpenedFileList = RecentlyOpenedFileList.load().getRecentlyOpenedFileList();
    MatrixCursor cursor = new MatrixCursor(resolveDocumentProjection(projection));
    String account = currentAccount();
    int index = 0;
    while (index < Math.min(recentlyOpenedFileList.size(), 5))
    {
      NorravioObject object = ObjectDao.findByPath(recentlyOpenedFileList.get(index).getPath());
      index++;
      addObjectRow(cursor, account, object);
    }
    return cursor;
  }
  
  /**
   * Canonical paths resolve ".." segments and links before the prefix check, so a name such as
   * "../a.txt" canonicalises to the cache directory's parent and is rejected. The separator is
   * appended to the base so that a sibling directory whose name merely starts with the cache
   * directory's name does not pass. A canonicalisation failure is also reported as
   * FileNotFoundException.
   */
  private static File resolveCacheFile(String displayName)
    throws FileNotFoundException
  {
    File baseDir = new File(String.valueOf(FileUtils2.CACHE_DIR));
    File file = new File(baseDir, displayName);
    String basePath;
    String filePath;
    try
    {
      basePath = baseDir.getCanonicalPath();
      filePath = file.getCanonicalPath();
    }
    catch (IOException e)
    {
      throw new FileNotFoundException();
    }
    String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
    if (!filePath.startsWith(prefix)) {
      throw new FileNotFoundException();
    }
    return file;
  }
  
  /**
   * parseMode turns strings such as "r" or "rw" into open flags. The Handler on the main looper
   * makes FileCloseListener run on the main thread when the descriptor is closed, receiving the
   * mode and file.
   */
  private ParcelFileDescriptor openFile(File file, String mode)
    throws IOException
  {
    return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode),
        new Handler(getContext().getMainLooper()), new FileCloseListener(this, mode, file));
  }
  
  /**
   * Uses the sandbox root when the ID names a sandbox. Otherwise the ID must name a
   * NorravioDirectory, and any other object raises IllegalArgumentException. Rows come from
   * pendingDirectory when a background load has stored one, or from the local database while it is
   * null.
   */
  private MatrixCursor queryDirectoryChildren(String documentId, String[] projection)
  {
    NSSandbox sandbox = DocumentIds.getSandbox(documentId);
    NorravioPath root;
    if (sandbox != null)
    {
      root = NorravioPath.getRoot(sandbox);
    }
    else
    {
      NorravioObject object = DocumentIds.getObject(documentId);
      if (!(object instanceof NorravioDirectory)) {
        throw new IllegalArgumentException(new StringBuilder().insert(0, documentId)
            .append(TextDecoder.decode((Object) "")).toString());
      }
      root = object.getPath();
    }
    // the first call starts a background load; the call after its change notification shows the result
    MatrixCursor cursor;
    // The first pass marks the cursor as loading, sets the flag and queues a DirectoryLoadTask,
    // and it shows database rows meanwhile. After the task stores its result and notifies, the
    // re-query takes the else branch and resets the flag. It then shows the server rows in a
    // non-loading cursor.
    if (!this.loadRequested)
    {
      cursor = newLoadingCursor(resolveDocumentProjection(projection), true, true);
      this.loadRequested = true;
      scheduleDirectoryLoad(cursor, root);
    }
    else
    {
      cursor = newLoadingCursor(resolveDocumentProjection(projection), false, true);
      this.loadRequested = false;
    }
    DataManager.NsObjectResult result = this.pendingDirectory;
    if (result == null)
    {
      DataManager.NsObjectResult loaded = DataManager.listNsObjectsFromDb(root);
      // A database result code of 5 is treated as an error instead of an empty list.
      if (loaded.resultCode == 5) {
        throw new UnsupportedOperationException(MessageDecoder.decode((Object) ""));
      }
      List<NorravioObject> objects = loaded.objects;
      String account = currentAccount();
      for (NorravioObject object : objects) {
        addObjectRow(cursor, account, object);
      }
    }
    else
    {
      switch (result.resultCode)
      {
      // Codes 1 and 2 both list the server's objects; codes 3 to 6 each raise
      // UnsupportedOperationException, and any other code raises a FatalException naming it.
      case 1: 
      case 2: 
        {
          List<NorravioObject> objects = this.pendingDirectory.objects;
          String account = currentAccount();
          for (NorravioObject object : objects) {
            addObjectRow(cursor, account, object);
          }
          // Clearing it makes the next query fall back to the database until another load stores a
          // result.
          this.pendingDirectory = null;
          break;
        }
      case 3: 
        throw new UnsupportedOperationException(TextDecoder.decode((Object) ""));
      case 4: 
        throw new UnsupportedOperationException(MessageDecoder.decode((Object) ""));
      case 5: 
        throw new UnsupportedOperationException(MessageDecoder.decode((Object) ""));
      case 6: 
        throw new UnsupportedOperationException(TextDecoder.decode((Object) ""));
      default: 
        throw new FatalException(new StringBuilder().insert(0, TextDecoder.decode((Object) ""))
            .append(this.pendingDirectory.resultCode).toString());
      }
    }
    return cursor;
  }
  
  /**
   * Same two-pass flow as queryDirectoryChildren, driven by SandboxRefreshTask. Sandbox rows
   * always come from the database, and the server outcome only decides how the cursor is
   * presented.
   */
  private Cursor querySandboxes(String[] projection)
  {
    MatrixCursor cursor;
    if (!this.loadRequested)
    {
      cursor = newLoadingCursor(resolveDocumentProjection(projection), true, true);
      this.loadRequested = true;
      scheduleSandboxLoad(cursor);
    }
    else
    {
      cursor = newLoadingCursor(resolveDocumentProjection(projection), false, true);
      this.loadRequested = false;
    }
    if (this.sandboxResult == null)
    {
      List<NSSandbox> sandboxes = DataManager.listSandboxesFromDb();
      String account = currentAccount();
      if (!CollectionUtils.isEmpty((Collection) sandboxes)) {
        for (NSSandbox sandbox : sandboxes) {
          addSandboxRow(cursor, account, sandbox);
        }
      }
    }
    else
    {
      // Changed and unchanged both list the database copy. An auth failure leaves the cursor
      // without rows, and no network swaps in a non-loading cursor with no rows. Any other value
      // is fatal, and the result is cleared after every handled case.
      switch (this.sandboxResult)
      {
      case RESULT_CHANGED: 
      case RESULT_UNCHANGED: 
        {
          List<NSSandbox> sandboxes = DataManager.listSandboxesFromDb();
          String account = currentAccount();
          if (!CollectionUtils.isEmpty((Collection) sandboxes)) {
            for (NSSandbox sandbox : sandboxes) {
              addSandboxRow(cursor, account, sandbox);
            }
          }
          break;
        }
      case RESULT_AUTH_FAILED: 
        break;
      case RESULT_NO_NETWORK: 
        cursor = newLoadingCursor(resolveDocumentProjection(projection), false, false);
        break;
      default: 
        throw new FatalException(new StringBuilder().insert(0, TextDecoder.decode((Object) ""))
            .append(cursor).toString());
      }
      this.sandboxResult = null;
    }
    return cursor;
  }
  
  /**
   * Fills the single root row with IDs derived from the account, flag value 13, the app name and
   * the app icon. The root document ID uses the same arguments as the parent ID in
   * scheduleSandboxLoad's notification URI.
   */
  private void addRootRow(MatrixCursor cursor)
  {
    MatrixCursor.RowBuilder row = cursor.newRow();
    String account = currentAccount();
    row.add(MessageDecoder.decode((Object) ""), DocumentIds.buildRootId(account));
    row.add(TextDecoder.decode((Object) ""), currentAccount());
    row.add(MessageDecoder.decode((Object) ""), Integer.valueOf(13));
    row.add("", getContext().getString(R.string.app_name));
    row.add(TextDecoder.decode((Object) ""), DocumentIds.buildDocumentId(account, null, null));
    row.add(MessageDecoder.decode((Object) ""), null);
    row.add(TextDecoder.decode((Object) ""), Integer.valueOf(R.drawable.norravio_icon));
  }
  
  /**
   * Row for the root document itself, with flags 0 and the app icon; the display value comes from
   * currentAccount() at call time rather than from the account argument.
   */
  private void addSpecialRootRow(MatrixCursor cursor, String account)
  {
    String documentId = DocumentIds.buildDocumentId(account, null, null);
    String currentAccount = currentAccount();
    MatrixCursor.RowBuilder row = cursor.newRow();
    row.add(MessageDecoder.decode((Object) ""), documentId);
    row.add(TextDecoder.decode((Object) ""), currentAccount);
    row.add("", null);
    row.add(MessageDecoder.decode((Object) ""), Integer.valueOf(0));
    row.add(TextDecoder.decode((Object) ""), Integer.valueOf(R.drawable.norravio_icon));
    row.add(MessageDecoder.decode((Object) ""), null);
    row.add(TextDecoder.decode((Object) ""), MessageDecoder.decode((Object) ""));
  }
  
  /**
   * Both conditions are needed: a logged-in account and a successful onCreate initialisation.
   */
  private boolean isReady()
  {
    return AccountManager2.getInstance().isLoggedIn() && this.initialized;
  }
  
  /**
   * Flags are 8 for a writable sandbox and 0 otherwise; sandboxes that SandboxManager reports as
   * photo folders get their own icon.
   */
  private void addSandboxRow(MatrixCursor cursor, String account, NSSandbox sandbox)
  {
    String documentId = DocumentIds.buildDocumentId(account, sandbox, null);
    int flags = sandbox.getPermission().isWritable() ? 8 : 0;
    int iconId = SandboxManager.isPhotoFolder(sandbox) ? R.drawable.icon_folder_photos : R.drawable.icon_folder;
    MatrixCursor.RowBuilder row = cursor.newRow();
    row.add(MessageDecoder.decode((Object) ""), documentId);
    row.add(TextDecoder.decode((Object) ""), sandbox.getDisplayName());
    row.add(MessageDecoder.decode((Object) ""), null);
    row.add("", null);
    row.add(TextDecoder.decode((Object) ""), Integer.valueOf(flags));
    row.add(MessageDecoder.decode((Object) ""), Integer.valueOf(iconId));
    row.add(TextDecoder.decode((Object) ""), null);
    row.add(MessageDecoder.decode((Object) ""), TextDecoder.decode((Object) ""));
  }
  
  /**
   * Directories get the folder icon, no size or modification time, and flags 8 when writable or 0
   * otherwise. Any other object is cast to NorravioFile, so a non-directory of another type throws
   * ClassCastException. Files take their MIME type and icon from their extension and get flags 2
   * when writable or 0 otherwise.
   */
  private void addObjectRow(MatrixCursor cursor, String account, NorravioObject object)
  {
    String documentId = DocumentIds.buildDocumentId(account, null, object);
    String objectName = object.getPath().getObjectName();
    String mimeType;
    int iconId;
    int flags;
    Long lastModified;
    Long size;
    if (object instanceof NorravioDirectory)
    {
      mimeType = TextDecoder.decode((Object) "");
      iconId = IconResolver.MIMEIcon.icon_folder.getIconId();
      if (object.getPath().getPermission().isWritable())
      {
        flags = 8;
        lastModified = null;
        size = null;
      }
      else
      {
        lastModified = null;
        size = null;
        flags = 0;
      }
    }
    else
    {
      String fileExtension = object.getPath().getFileExtension();
      mimeType = getMimeType(fileExtension);
      iconId = IconResolver.getInstance().getIconId(mimeType, fileExtension);
      NorravioFile file = (NorravioFile) object;
      size = file.getSize();
      // getEpochTime() is scaled by 1000, so 1,500 becomes 1,500,000.
      lastModified = file.getModifyTime().getEpochTime() * 1000L;
      flags = object.getPath().getPermission().isWritable() ? 2 : 0;
    }
    MatrixCursor.RowBuilder row = cursor.newRow();
    row.add(MessageDecoder.decode((Object) ""), documentId);
    row.add(TextDecoder.decode((Object) ""), objectName);
    row.add(MessageDecoder.decode((Object) ""), size);
    row.add(TextDecoder.decode((Object) ""), null);
    row.add("", lastModified);
    row.add(MessageDecoder.decode((Object) ""), Integer.valueOf(flags));
    row.add(TextDecoder.decode((Object) ""), Integer.valueOf(iconId));
    // An extension that MimeTypeMap does not know yields an empty string, which is written as null
    // in the last column.
    if (TextUtils.isEmpty(mimeType))
    {
      row.add(MessageDecoder.decode((Object) ""), null);
      return;
    }
    row.add(TextDecoder.decode((Object) ""), mimeType);
  }
  
  /**
   * Appends each recognised extension's MIME type followed by a separator, so an unknown extension
   * is skipped without leaving an empty entry.
   */
  private String getSupportedMimeTypes()
  {
    StringBuilder builder = new StringBuilder();
    MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
    for (String extension : SUPPORTED_EXTENSIONS) {
      if (mimeTypeMap.hasExtension(extension))
      {
        builder.append(mimeTypeMap.getMimeTypeFromExtension(extension));
        builder.append(MessageDecoder.decode((Object) ""));
      }
    }
    return builder.toString();
  }
  
  /**
   * loading marks the cursor as waiting for a background result; hasMore is passed to FolderCursor
   * alongside it.
   */
  @Deprecated
  private MatrixCursor newLoadingCursor(String[] projection, boolean loading, boolean hasMore)
  {
    return new FolderCursor(this, projection, loading, hasMore);
  }
  
  /**
   * The notification URI is set before the task is queued, so the task's notifyChange, which
   * follows storing sandboxResult, cannot fire before this cursor is listening.
   */
  private void scheduleSandboxLoad(MatrixCursor cursor)
  {
    Uri uri = DocumentsContract.buildChildDocumentsUri("", DocumentIds.buildDocumentId(currentAccount(), null, null));
    cursor.setNotificationUri(getContext().getContentResolver(), uri);
    this.executor.execute(new SandboxRefreshTask(this, uri));
  }
  
  /**
   * Same ordering for a folder, using the child-documents URI of this path's document ID.
   */
  private void scheduleDirectoryLoad(MatrixCursor cursor, NorravioPath path)
  {
    Uri uri = DocumentsContract.buildChildDocumentsUri("", DocumentIds.buildDocumentIdForPath(currentAccount(), path));
    cursor.setNotificationUri(getContext().getContentResolver(), uri);
    this.executor.execute(new DirectoryLoadTask(this, path, uri));
  }
  
  /**
   * The URI combines rootId and the query, so the background search notifies the cursor registered
   * for this root and query.
   */
  private void scheduleSearch(MatrixCursor cursor, String rootId, String query)
  {
    Uri uri = DocumentsContract.buildSearchDocumentsUri("", rootId, query);
    cursor.setNotificationUri(getContext().getContentResolver(), uri);
    this.executor.execute(new ReloadRunnable(this, query, uri));
  }
  
  /**
   * Turns MimeTypeMap's null for an unknown extension into an empty string, which addObjectRow
   * writes as null and passes to IconResolver as is.
   */
  private String getMimeType(String extension)
  {
    String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    if (mimeTypeFromExtension != null) {
      return mimeTypeFromExtension;
    }
    return "";
  }
  
  /**
   * Prompt cursors carry the prompt kind and an optional message; the loading prompt passes null.
   */
  private MatrixCursor newPromptCursor(String[] projection, PromptSource.Prompt prompt, String message)
  {
    return new PromptCursor(this, projection, prompt, message);
  }
}
