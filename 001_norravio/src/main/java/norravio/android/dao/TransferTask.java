package norravio.android.dao;

import java.io.File;

import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;

/**
 * A transfer task as the transfer lists and services see it; the tasks the DAO reads are of this kind.
 */
public class TransferTask extends TransTask {

    TransferTask(long id,
                 NorravioPath path,
                 boolean upload,
                 TransStatus status,
                 File sourceFile,
                 long version,
                 NorravioTime fireTime,
                 NorravioTime finishTime,
                 String errorDetails,
                 boolean needReUpload) {
        super(id, path, upload, status, sourceFile, version, fireTime, finishTime, errorDetails, needReUpload);
    }
}
