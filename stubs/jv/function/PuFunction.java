// Stand-in for the viewer library's function of several arguments, written from the
// project's callers; the expressions are parsed and evaluated by exp4j.
package jv.function;

import jv.object.PsDebug;
import jv.object.PsObject;
import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;
import net.objecthunter.exp4j.ValidationResult;

/**
 * A vector of expressions in the variables u, v, w, which are bound to args[0..2].
 * Missing arguments count as 0; a bad expression or a failed evaluation gives NaN.
 */
public class PuFunction extends PsObject {
	protected static final String[]	m_varName = {"u", "v", "w"};
	protected int			m_numArgs;
	protected String[]		m_expression;
	/** Parsed expressions, null where parsing failed. */
	protected Expression[]	m_expr;

	public PuFunction(int numArgs, int numComponents) {
		m_numArgs = numArgs;
		m_expression = new String[numComponents];
		m_expr = new Expression[m_expression.length];
	}
	/** Parses the expression of one component; a parse error is reported, not thrown. */
	public void setExpression(String expr, int component) {
		m_expression[component] = expr;
		m_expr[component] = null;
		if (expr == null)
			return;
		try {
			Expression ex = new ExpressionBuilder(expr).variables(m_varName).build();
			ValidationResult res = ex.validate(false);
			if (res.isValid())
				m_expr[component] = ex;
			else
				PsDebug.warning("cannot parse '"+expr+"': "+res.getErrors(), this);
		} catch (RuntimeException e) {
			PsDebug.warning("cannot parse '"+expr+"': "+e.getMessage(), this);
		}
	}
	public String getExpression(int component) {
		return m_expression[component];
	}
	/** Value of one component at args, NaN on any failure. */
	public double eval(int component, double[] args) {
		if (m_expr[component] == null)
			return Double.NaN;
		Expression ex = m_expr[component];
		try {
			for (int i = 0; i < m_varName.length; i++)
				ex.setVariable(m_varName[i], i < args.length ? args[i] : 0.);
			return ex.evaluate();
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}
	/** Writes all components at args into result. */
	public void eval(double[] result, double[] args) {
		for (int k = 0; k < result.length; k++)
			result[k] = eval(k, args);
	}
}
