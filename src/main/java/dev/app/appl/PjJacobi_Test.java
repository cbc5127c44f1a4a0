package dev.app.appl;

import jv.object.PsDebug;
import jv.project.PjProject;
import jv.vecmath.PdMatrix;
import jv.vecmath.PdVector;

import jvx.numeric.PnJacobi;

/**
 * Class showing Eigenvalues and EV-decomposition
 */
public class PjJacobi_Test extends PjProject {

	public PjJacobi_Test() {
		super("Test Jacobi EV-Decomp.");

		if(this.getClass() == PjJacobi_Test.class)
			init();
	}
	
	public void start() {
		PsDebug.setNotify(true);
		int    dim = 3;	// dimension of point, vectors and matrices
		PdVector	eigVal = new PdVector(dim);
		// Three vectors of dimension three, one per eigenvector.
		PdVector	eigVec[] = PdVector.realloc(null, dim, dim);
		PdMatrix	correctionMat = new PdMatrix(dim);
		PdMatrix	mat = new PdMatrix(dim);
		// the matrix to be decomposed

		// for testing construct a spd-matrix as the sum of squares of
		// given eigenvectors scaled with given eigenvalues
		// orthonormal basis:
		mat.setConstant(0.);
		eigVal.set(1., 2., 3.);
		eigVec[0].set(1., 0., 0.);
		// The second vector is chosen normal to the first and the third is their cross product,
		// giving an orthonormal basis.
		eigVec[1].normalToVector(eigVec[0]);
		eigVec[2].cross(eigVec[0], eigVec[1]);
		for(int i=0; i<dim; i++) {
			// Scaling to length sqrt(lambda) makes each adjoint v·vᵀ equal lambda·eᵢeᵢᵀ, so the
			// sum has eigenvalues 1, 2 and 3.
			eigVec[i].setLength(Math.sqrt(eigVal.m_data[i]));
			correctionMat.adjoint(eigVec[i]);
			mat.add(correctionMat);
		}
		PsDebug.message(mat.toShortString());
		PsDebug.message(eigVal.toShortString());	// should give eigenvalues
		
		for(int i=0; i<dim; i++) {
			PsDebug.message(eigVec[i].toShortString());
			// Eigenvectors are cleared before the decomposition, so the printed results come only
			// from computeEigenvectors.
			eigVec[i].setConstant(0.);
		}

		PnJacobi.computeEigenvectors(mat, dim, eigVal, eigVec);
		PsDebug.message(eigVal.toShortString());
		for(int i=0; i<dim; i++) {
			PsDebug.message(eigVec[i].toShortString());
		}
	}
}
