package com.welvolin.continuity.core.net.resources;

/**
 * Codes and strings for the net package.
 */
public class Resources {
	/**
	 * Error for an invalid BRS address.
	 */
	public static final String ERROR_INVALID_HOST="Invalid BRS server address";
	/**
	 * Error for an invalid BRS port number.
	 */
	public static final String ERROR_INVALID_PORT="Invalid BRS server port";
	/**
	 * Error for an invalid BRS URL.
	 */
	public static final String ERROR_INVALID_URL="Invalid BRS URL";
	/**
	 * Error for an invalid SSL configuration.
	 */
	public static final String ERROR_INVALID_SSL_CONFIGURATION="Invalid SSL configuration";
	/**
	 * Error for connection refused by the BRS server.
	 */
	public static final String ERROR_BRS_CONNECTION_REFUSED="Connection to BRS server refused";
	/**
	 * Error for a timeout connecting to BRS server.
	 */
	public static final String ERROR_BRS_CONNECTION_TIMEOUT="Timeout connecting to BRS server";
	/**
	 * The BRS server has rejected the file.
	 */
	public static final String ERROR_BRS_ILLEGAL_FILE_VERSION="Received file version is illegal";
	/**
	 * The BRS server has rejected the file.
	 */
	public static final String ERROR_BRS_INVALID_FILE_VERSION="Received file has invalid version information";
	/**
	 * The BRS server has rejected the file.
	 */
	public static final String ERROR_BRS_INVALID_FILE_CHECKPOINT="Received file has invalid checkpoint information";
	/**
	 * The BRS server has rejected the file.
	 */
	public static final String ERROR_BRS_INCORRECT_FILE_SIZE="Received file is incorrect size";
	/**
	 * The BRS server has rejected the file.
	 */
	public static final String ERROR_BRS_INCORRECT_FILE_HASH="Received file has incorrect signature";
	/**
	 * The BRS server has rejected the file.
	 */
	public static final String ERROR_BRS_FILE_NOT_STORED="File not stored";
	/**
	 * The BRS server has rejected access.
	 */
	public static final String ERROR_BRS_UNAUTHORISED="Access denied to BRS server.";
	/**
	 * The server has indicated that there is insufficient account space.
	 */
	public static final String ERROR_BRS_INSUFFICIENT_SPACE="Insufficient account space on BRS server";
	/**
	 * The server has generated an IOException.
	 */
	public static final String ERROR_BRS_IOEXCEPTION="I/O exception during transfer";
	/**
	 * The server has reported a system error.
	 */
	public static final String ERROR_BRS_SYSTEM_ERROR="System error";
	/**
	 * The file transfer was cancelled.
	 */
	public static final String ERROR_BRS_TRANSFER_CANCELLED="Transfer cancelled.";
	/**
	 * A failure occurred storing a file.
	 */
	public static final String ERROR_BRS_STORE_FAILED="Unable to store file.";
	/**
	 * A failure occurred resuming a file transfer.
	 */
	public static final String ERROR_BRS_RESUME_FAILED="Unable to resume file.";
	/**
	 * A failure occurred querying a file.
	 */
	public static final String ERROR_BRS_QUERY_FAILED="Unable to get file status.";
	/**
	 * A failure occurred getting the home server.
	 */
	public static final String ERROR_BRS_HOME_FAILED="Unable to get home server.";
	/**
	 * A failure occurred getting a file.
	 */
	public static final String ERROR_BRS_GET_FAILED="Unable to fetch file.";
	/**
	 * A failure occurred while getting a file because the file did not exist.
	 */
	public static final String ERROR_BRS_GET_FILE_NOT_FOUND="File does not exist.";
	/**
	 * A failure occurred deleting a file.
	 */
	public static final String ERROR_BRS_DELETE_FAILED="Unable to mark file as deleted.";
	/**
	 * A failure occurred creating a directory.
	 */
	public static final String ERROR_BRS_MKDIR_FAILED="Unable create directory on server.";	
	/**
	 * A failure occurred deleting a directory.
	 */
	public static final String ERROR_BRS_RMDIR_FAILED="Unable mark directory as removed on server.";	
	/**
	 * A failure occurred listing a directory.
	 */
	public static final String ERROR_BRS_LIST_FAILED="Unable to retrieve information from server.";
	/**
	 * A failure occurred while starting a session.
	 */
	public static final String ERROR_BRS_SESSION_START_FAILED="Unable to initiate session with server";
	/**
	 * A failure occurred while ending a session.
	 */
	public static final String ERROR_BRS_SESSION_END_FAILED="Unable to terminate session with server";
	/**
	 * A failure occurred while cleaning up a session.
	 */
	public static final String ERROR_BRS_SESSION_CLEANUP_FAILED="Unable to terminate session with server";
	/**
	 * A failure occurred becasue of a license problem.
	 */
	public static final String ERROR_BRS_SERVER_LICENSE_EXPIRED="Server license expired";
	/**
	 * A failure occurred because the account is disabled.
	 */
	public static final String ERROR_BRS_ACCOUNT_DISABLED="Account disabled, access denied to BRS server.";
	/**
	 * A failure occurred because the account has been cleared.
	 */
	public static final String ERROR_BRS_ACCOUNT_CLEARED="Account cleared.";
	/**
	 * A failure occurred because the maximum number of server sessions was reached.
	 */
	public static final String ERROR_BRS_MAXIMUM_SERVER_SESSIONS_REACHED="Maximum servers sessions reached.";
	/**
	 * A failure occurred because the server is blocking incoming connections.
	 */
	public static final String ERROR_BRS_CONTAINERS_BEING_TRANSFERRED="Server is blocking incoming connections";
	/**
	 * Error returned when a user account store does not exist.
	 */
	public static final String ERROR_BRS_ACCOUNT_STORE_DOES_NOT_EXIST="Account store does not exist.";
	/**
	 * Error returned when a user account is not paired with any server.
	 */
	public static final String ERROR_BRS_ACCOUNT_UNPAIRED="User account is unpaired.";
	/**
	 * Error returned when the specified server uuid does not match the current server uuid.
	 */
	public static final String ERROR_BRS_ACCOUNT_NOT_PAIRED_TO_SERVER="The server uuid specified does not match the current server uuid.";
	/**
	 * Error returned when a container is in an invalid state.
	 */
	public static final String ERROR_BRS_CONTAINER_INVALID="Container is an invalid state.";
	/**
	 * Error for an invalid checkpoint ID from BRS sync messages.
	 */
	public static final String ERROR_INVALID_CHECKPOINT_ID="Invalid checkpoint ID";
	/**
	 * Error for an invalid checkpoint timestamp from BRS sync messages.
	 */
	public static final String ERROR_INVALID_CHECKPOINT_TIMESTAMP="Invalid checkpoint timestamp";
	/**
	 * Error for an invalid file header size when reading from an input stream.
	 */
	public static final String ERROR_INVALID_FILE_HEADER_SIZE="Invalid header size in file stream";
	/**
	 * Error for an invalid file header when reading from an input stream.
	 */
	public static final String ERROR_INVALID_FILE_HEADER="Invalid file header in file stream";
	/**
	 * Error for an invalid input stream during a continuous transfer.
	 */
	public static final String ERROR_INVALID_FILE_STREAM="Invalid file input stream";
	/**
	 * Error for an invalid checksum.
	 */
	public static final String ERROR_INVALID_CHECKSUM="Invalid checksum";
	/**
	 * Error for an invalid incremental delta update signature.
	 */
	public static final String ERROR_INVALID_PARENT_SIGNATURE="Invalid parent signature";
	/**
	 * Error for an invalid parent version.
	 */
	public static final String ERROR_INVALID_PARENT_VERSION="Invalid parent version";
	/**
	 * Error for an invalid BRS synchronisation XML document.
	 */
	public static final String ERROR_INVALID_XML_DOCUMENT="Invalid XML document structure";
	/**
	 * Error for an invalid tag in a BRS synchronisation XML document.
	 */
	public static final String ERROR_INVALID_XML_TAG="Invalid XML tag";
	/**
	 * Error for an invalid directory.
	 */
	public static final String ERROR_INVALID_DIRECTORY="Invalid directory";
	/**
	 * Error for an invalid filename.
	 */
	public static final String ERROR_INVALID_FILENAME="Invalid filename";
	/**
	 * Error for an invalid file version.
	 */
	public static final String ERROR_INVALID_VERSION="Invalid version";
	/**
	 * Error for an invalid file checkpoint.
	 */
	public static final String ERROR_INVALID_CHECKPOINT="Invalid checkpoint";
	/**
	 * Error for invalid attributes.
	 */
	public static final String ERROR_INVALID_ATTRIBUTES="Invalid attributes";
	/**
	 * Error for an invalid header.
	 */
	public static final String ERROR_INVALID_HEADER="Invalid header";
	/**
	 * Error for an invalid stream handler.
	 */
	public static final String ERROR_INVALID_STREAM_HANDLER="Invalid stream handler";
	/**
	 * Error for an invalid buffer file.
	 */
	public static final String ERROR_INVALID_BUFFER_FILE="Invalid buffer file";
	/**
	 * Error for an invalid folder list.
	 */
	public static final String ERROR_INVALID_FOLDERLIST="Invalid folder list";
	/**
	 * Error for a selection list item.
	 */
	public static final String ERROR_INVALID_SELECTION_ITEM="Invalid selection item";
	/**
	 * Error for a selection list.
	 */
	public static final String ERROR_INVALID_SELECTION_LIST="Invalid selection list";
	/**
	 * Error for an invalid SQL LIKE expression.
	 */
	public static final String ERROR_INVALID_LIKE="Invalid LIKE expression for file search";
	/**
	 * Error for a synchronized/not synchronized Spooler failure.
	 */
	public static final String ERROR_SPOOLER_SYNCH_FAILED="Spooler synchronization failed";
	/**
	 * Error for an unresolved synchronization rule conflict.
	 */
	public static final String ERROR_SPOOLER_RULE_CONFLICT="Unresolved synchronization rule conflict";
	/**
	 * Error for a synchronized/not synchronized Spooler table LIST/GET failure.
	 */
	public static final String ERROR_SPOOLER_SYNCHTABLE_QUERY="Spooler.Synch table query failed";
	/**
	 * Error for an invalid BLOB field in a synchronized Spooler table.
	 */
	public static final String ERROR_SPOOLER_INVALID_BLOB="Invalid BLOB field in synchronized table";
	/**
	 * Error for an invalid foreign key in a synchronized spooler table.
	 */
	public static final String ERROR_SPOOLER_INVALID_FOREIGNKEY="Invalid foreign key";
	/**
	 * Error for an invalid constraint in a synchronized spooler table.
	 */
	public static final String ERROR_SPOOLER_INVALID_CONSTRAINT="Invalid table constraint";
	/**
	 * Error for a server 'ping' failure.
	 */
	public static final String ERROR_PING_FAILED="Server 'ping' failed";
	/**
	 * Error for an invalid account status.
	 */
	public static final String ERROR_INVALID_ACCOUNT_STATUS="Invalid account status";
	/**
	 * Error for an invalid session status.
	 */
	public static final String ERROR_INVALID_SESSION_STATUS="Invalid session status";
	/**
	 * Error for a server update failure.
	 */
	public static final String ERROR_SERVER_UPDATE_FAILED="Server update failed";
	/**
	 * Error for an agent update failure.
	 */
	public static final String ERROR_AGENT_UPDATE_FAILED="Agent update failed";
	/**
	 * Error for a server autoupdate failure.
	 */
	public static final String ERROR_SERVER_AUTOUPDATE_FAILED="Server autoupdate update failed";
	/**
	 * Error for an agent autoupdate failure.
	 */
	public static final String ERROR_AGENT_AUTOUPDATE_FAILED="Agent autoupdate update failed";
	/**
	 * Error for an invalid update URI.
	 */
	public static final String ERROR_INVALID_UPDATE_URI="Invalid update URI";
	/**
	 * Error for invalid update XML.
	 */
	public static final String ERROR_INVALID_UPDATE_XML="Invalid update XML";
	/**
	 * Error for an invalid update 'from' field.
	 */
	public static final String ERROR_INVALID_UPDATE_FROM="Invalid update 'from' field";
	/**
	 * Error for an invalid update 'to' field.
	 */
	public static final String ERROR_INVALID_UPDATE_TO="Invalid update 'to' field";
	/**
	 * Error for an invalid update 'size' field.
	 */
	public static final String ERROR_INVALID_UPDATE_SIZE="Invalid update 'size' field";
	/**
	 * Error for an invalid update 'checksum' field.
	 */
	public static final String ERROR_INVALID_UPDATE_CHECKSUM="Invalid update 'checksum' field";
	/**
	 * Error for an invalid update 'description' field.
	 */
	public static final String ERROR_INVALID_UPDATE_DESCRIPTION="Invalid update 'description' field";
	/**
	 * Error for an invalid update 'location' field.
	 */
	public static final String ERROR_INVALID_UPDATE_LOCATION="Invalid update 'location' field";
	/**
	 * Error for an invalid update version.
	 */
	public static final String ERROR_INVALID_UPDATE_VERSION="Invalid update version";
	/**
	 * Error for an invalid autoupdate 'version' field.
	 */
	public static final String ERROR_INVALID_AUTOUPDATE_VERSION="Invalid autoupdate 'version' field";
	/**
	 * Error for an invalid RMI server address.
	 */
	public static final String ERROR_RMI_INVALID_HOST="Invalid RMI server address";
	/**
	 * Error for an invalid RMI port number.
	 */
	public static final String ERROR_RMI_INVALID_PORT="Invalid RMI server port";
	/**
	 * Error for an invalid RMI URL.
	 */
	public static final String ERROR_RMI_INVALID_URL="Invalid RMI URL";
	/**
	 * Error for connection refused to the RMI server.
	 */
	public static final String ERROR_RMI_CONNECTION_REFUSED="Connection to RMI server refused";
	/**
	 * Error for a timeout connecting to RMI server.
	 */
	public static final String ERROR_RMI_CONNECTION_TIMEOUT="Timeout connecting to RMI server";
	/**
	 * The RMI server has rejected access.
	 */
	public static final String ERROR_RMI_UNAUTHORISED="Access denied to RMI server";
	/**
	 * The RMI server has sent an invalid response.
	 */
	public static final String ERROR_RMI_INVALID_RESPONSE="Invalid response from RMI server";
	/**
	 * Error for an invalid parameter specification.
	 */
	public static final String ERROR_SPOOLER_INVALID_PARAMETER="Invalid parameter";
	/**
	 * Error for an invalid parameter specification.
	 */
	public static final String ERROR_SPOOLER_INVALID_PARAMETER_NAME="Invalid parameter name";
	/**
	 * Error for an invalid parameter specification.
	 */
	public static final String ERROR_SPOOLER_INVALID_PARAMETER_VALUE="Invalid parameter value";
	/**
	 * Error for an invalid table schema specification.
	 */
	public static final String ERROR_SPOOLER_INVALID_SCHEMA="Invalid table schema" +
			"parameter value";
	/**
	 * Error for an invalid sql SELECT * selectstatement.
	 */
	public static final String ERROR_SPOOLER_INVALID_SELECTALL="Invalid table SELECT ALL statement";
	/**
	 * Error for an invalid sql SELECT SYNCH statement.
	 */
	public static final String ERROR_SPOOLER_INVALID_SYNCHSQL="Invalid table SELECT SYNCH statement";
	/**
	 * Error for an invalid spooler table factory class specification.
	 */
	public static final String ERROR_SPOOLER_INVALID_FACTORY="Invalid spooler table factory";	
	/**
	 * Error for an invalid spooler database specification.
	 */
	public static final String ERROR_SPOOLER_INVALID_UDS="Invalid spooler database";	
	/**
	 * Error for an unsupported SQL data type.
	 */
	public static final String ERROR_SPOOLER_UNSUPPORTED_TYPE="Unsupported data type";
	/**
	 * Error for a remote method call referencing an invalid class.
	 */
	public static final String ERROR_MC_INVALID_CLASS="Invalid remote class";
	/**
	 * Error for a remote method call referencing an invalid method.
	 */
	public static final String ERROR_MC_INVALID_METHOD="Invalid remote method";
	/**
	 * Error for a remote method call referencing an invalid DAO factory class.
	 */
	public static final String ERROR_MC_INVALID_FACTORY_CLASS="Invalid remote DAO factory class";
	/**
	 * Error for a remote method call referencing an invalid DAO method.
	 */
	public static final String ERROR_MC_INVALID_DAO_METHOD="Invalid remote DAO method";
	/**
	 * Error for a remote method call failure.
	 */
	public static final String ERROR_MC_REQUEST_FAILED="Unable to execute remote method";
	/**
	 * Error for a remote method call failure when deleting an update.
	 */
	public static final String ERROR_UPDATE_DELETE_FAILED="Unable to delete update";
	/**
	 * Error for a rebuild of file from a base file.
	 */
	public static final String ERROR_INVALID_BASEFILE="Invalid base file";
	/**
	 * Error for a rebuild of file from a base file.
	 */
	public static final String ERROR_INVALID_CURRENTFILE="Invalid current file";
	/**
	 * Error for a rebuild of file from a base file.
	 */
	public static final String ERROR_INVALID_SIGNATURE_FILE="Invalid signature file";
	/**
	 * Error for a rebuild of file from a base file.
	 */
	public static final String ERROR_INVALID_PATCHFILE="Invalid patch file";
	/**
	 * Error for a failure initialising signature generation.
	 */
	public static final String ERROR_SIGNATURE_INITIALISATION="Error initialising signature generation";
	/**
	 * Error for a failure loading a signature.
	 */
	public static final String ERROR_SIGNATURE_LOAD="Error loading signature";
	/**
	 * Error for a failure initialising delta generation.
	 */
	public static final String ERROR_DELTA_INITIALISATION="Error initialising delta generation";
	/**
	 * Error for a failure generating a delta.
	 */
	public static final String ERROR_DELTA_UPDATE="Error generating delta";
	/**
	 * Error for a rebuild of file from a base file.
	 */
	public static final String ERROR_PATCH_INITIALISATION="Error initialising file patch";
	/**
	 * Error for a rebuild of file from a base file.
	 */
	public static final String ERROR_PATCH_UPDATE="Error rebuilding patched file";
	/**
	 * Error for an invalid or null table name.
	 */
	public static final String ERROR_DB_INVALID_TABLE_NAME="Table name is either null," +
			"blank or contains invalid characters";
	/**
	 * Error for an invalid or null table column or column list.
	 */
	public static final String ERROR_DB_INVALID_TABLE_COLUMNS="Table column list in null or invalid";
	/**
	 * Error for an invalid primary key definition.
	 */
	public static final String ERROR_DB_INVALID_TABLE_PRIMARYKEY="Table primary key definition is invalid";
	/**
	 * Error for an invalid unique key definition.
	 */
	public static final String ERROR_DB_INVALID_TABLE_KEYS="Table UNIQUE key definition is invalid";
	/**
	 * Error for an invalid or null column name.
	 */
	public static final String ERROR_DB_INVALID_COLUMN_NAME="Column name is either null," +
			"blank or contains invalid characters";
	/**
	 * Error for an invalid or null column type.
	 */
	public static final String ERROR_DB_INVALID_COLUMN_TYPE="Column type may not be null";
	/**
	 * Error for an invalid column width.
	 */
	public static final String ERROR_DB_INVALID_COLUMN_WIDTH="Column width is not valid";
	/**
	 * Error for an unsupported column type.
	 */
	public static final String ERROR_DB_UNSUPPORTED_COLUMN_TYPE="Column type is not supported";
}
