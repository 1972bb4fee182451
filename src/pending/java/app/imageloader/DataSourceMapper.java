/*
 * Maps a LoadSource to the DataSource reported for a loaded image, choosing the result by the
 * source's ordinal position.
 */
package app.imageloader;

import app.core.UnmatchedBranchException;
import app.source.LoadSource;
import app.util2.DataSource;

public abstract class DataSourceMapper {
    public static final DataSource toDataSource(LoadSource source) {
        return mapToDataSource(source);
    }

    private static final DataSource mapToDataSource(LoadSource source) {
        // Ordinals 0, 2 and 3 map to DISK, 1 maps to NETWORK and 4 maps to MEMORY. Any other
        // ordinal throws, so a new LoadSource constant needs its own case here.
        switch (source.ordinal()) {
            case 0:
            case 2:
            case 3: {
                return DataSource.DISK;
            }
            case 1: {
                return DataSource.NETWORK;
            }
            case 4: {
                return DataSource.MEMORY;
            }
        }
        throw new UnmatchedBranchException();
    }
}
