import com.welvolin.continuity.core.net.restore.RestoreFilesDelegate;
import com.welvolin.continuity.core.net.restore.RestoreNotificationListener;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;

import java.io.File;

/**
 * Example: restores an account's latest checkpoint from a BRS server (over HTTPS) into a folder, printing each file
 * restored or skipped.
 * <p>
 * Usage: {@code RestoreExample <host> <port> <login> <password> <encryptionKey> <destinationFolder>}
 */
public class RestoreExample {

    public static void main(String[] args) throws Exception {
        if (args.length != 6) {
            System.err.println("usage: RestoreExample <host> <port> <login> <password> <encryptionKey> <destinationFolder>");
            System.exit(2);
        }
        RestoreFilesDelegate delegate = new RestoreFilesDelegate(args[0], Integer.parseInt(args[1]), null,
                new RestoreNotificationListener() {

                    public void fileSucceeded(BackupFileHeader fileHeader) {
                        System.out.println("restored " + fileHeader.getPath());
                    }

                    public void fileSkipped(BackupFileHeader fileHeader, Throwable e) {
                        System.out.println("skipped  " + fileHeader.getPath() + ": " + e.getMessage());
                    }
                });
        delegate.restoreFiles(args[2], args[3], args[4].toCharArray(), new File(args[5]), false, false);
    }
}
