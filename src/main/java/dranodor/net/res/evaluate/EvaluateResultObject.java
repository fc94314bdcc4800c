package dranodor.net.res.evaluate;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.doc.DocRes;

/**
 * The whole body of 评论列表: the page of comments and the doctor they are about.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EvaluateResultObject<T> extends MBaseResultObject<T> {
    public DocRes userDoc;
}
