/*
 * List item carrying an app id, content, description and global id, and reporting the fixed view
 * type 4103. Only the global id has a getter; the other fields are written through setters and
 * read back only by toString.
 */
package app.ui.support;

public class SptDataMessage extends ItemBase {
  private String mAppID;
  
  private String mContent;
  
  private String mDescription;
  
  private String mGlobalID;
  
  @Override
  public int getViewType() {
    return 4103;
  }
  
  public String getGlobalId() {
    return this.mGlobalID;
  }
  
  public void setAppId(String paramString) {
    this.mAppID = paramString;
  }
  
  public void setContent(String paramString) {
    this.mContent = paramString;
  }
  
  public void setDescription(String paramString) {
    this.mDescription = paramString;
  }
  
  public void setGlobalId(String paramString) {
    this.mGlobalID = paramString;
  }
  
  @Override
  public String toString() {
    return "SptDataMessage{mGlobalID='" + this.mGlobalID + '\'' + ", mContent='" + this.mContent + '\'' + ", mDescription='" + this.mDescription + '\'' + ", mAppID='" + this.mAppID + '\'' + '}';
  }
}
