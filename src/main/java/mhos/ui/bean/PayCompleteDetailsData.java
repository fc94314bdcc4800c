/*
 * Serializable holder for a project's name, price string and title, plus an int type.
 */
package mhos.ui.bean;

import java.io.Serializable;

public class PayCompleteDetailsData implements Serializable{
    public String projectName;
    public String projectPrice;
    public int type;
    public String title;
}
